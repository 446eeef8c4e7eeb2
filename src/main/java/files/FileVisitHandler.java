package files;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

import sa.p_2;

import ud.l_2;

/**
 * 文件树访问处理接口
 */
@s9.s2_2(markerClass = ExperimentalMarker.class)
@s9.i1_2(version = "2.1")
public interface FileVisitHandler {
	
	/**
	 * 文件访问失败处理程序
	 */
	public void visitFailedBefore(@l_2 p_2<? super Path, ? super IOException, ? extends FileVisitResult> function2);
	
	/**
	 * 文件访问失败后的处理程序
	 */
	public void visitFailedAfter(@l_2 p_2<? super Path, ? super IOException, ? extends FileVisitResult> function2);
	
	/**
	 * 目录访问处理程序
	 */
	public void visitDirectory(@l_2 p_2<? super Path, ? super BasicFileAttributes, ? extends FileVisitResult> function2);
	
	/**
	 * 文件访问处理程序
	 */
	public void visitFile(@l_2 p_2<? super Path, ? super BasicFileAttributes, ? extends FileVisitResult> function2);
}
