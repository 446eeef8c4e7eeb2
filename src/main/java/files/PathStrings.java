/*
 * Exposes two static helpers of FileOperations under this class. Each hands its arguments straight
 * to FileOperations and returns the result, and IOException propagates unchanged.
 */
package files;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PathStrings extends FileOperations {
	
	/** 路径字符串化 **/
	@NotNull
	public final static String pathToString(@NotNull Path path) {
		return FileOperations.pathToString(path);
	}
	
	/** 遍历文件列表 **/
	public final static List walkEntries(Path path, String text, int mode, Object charset) throws IOException {
		return FileOperations.walkEntries(path, text, mode, charset);
	}
}
