package files;

import java.nio.file.Path;

import ud.l_2;

/**
 * 文件复制接口。
 */
@s9.i1_2(version = "1.8")
@ExperimentalMarker
public interface FileCopier {
	
	/**
	 * 将路径复制到另一个文件中
	 *
	 * @param from 源路径
	 * @param to  目标路径
	 * @param overwrite 如果目标文件已经存在且需要被覆盖
	 */
	@l_2
	CopyResult copy(@l_2 Path from,
									@l_2 Path to, 
									boolean overwrite);
}
