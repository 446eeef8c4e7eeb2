package files;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * 文件复制接口。
 */
@kotlin.SinceKotlin(version = "1.8")
@ExperimentalMarker
public interface FileCopier {
	
	/**
	 * 将路径复制到另一个文件中
	 *
	 * @param from 源路径
	 * @param to  目标路径
	 * @param overwrite 如果目标文件已经存在且需要被覆盖
	 */
	@NotNull
	CopyResult copy(@NotNull Path from,
									@NotNull Path to, 
									boolean overwrite);
}
