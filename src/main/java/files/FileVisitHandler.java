package files;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * 文件树访问处理接口
 */
@s9.s2_2(markerClass = ExperimentalMarker.class)
@kotlin.SinceKotlin(version = "2.1")
public interface FileVisitHandler {
	
	/**
	 * 文件访问失败处理程序
	 */
	public void visitFailedBefore(@NotNull Function2<? super Path, ? super IOException, ? extends FileVisitResult> function2);
	
	/**
	 * 文件访问失败后的处理程序
	 */
	public void visitFailedAfter(@NotNull Function2<? super Path, ? super IOException, ? extends FileVisitResult> function2);
	
	/**
	 * 目录访问处理程序
	 */
	public void visitDirectory(@NotNull Function2<? super Path, ? super BasicFileAttributes, ? extends FileVisitResult> function2);
	
	/**
	 * 文件访问处理程序
	 */
	public void visitFile(@NotNull Function2<? super Path, ? super BasicFileAttributes, ? extends FileVisitResult> function2);
}
