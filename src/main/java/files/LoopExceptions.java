/*
 * Builds the FileSystemLoopException that reports a file-system cycle met at the given file.
 */
package files;

import java.nio.file.FileSystemLoopException;

public final class LoopExceptions {
	
	/**
	 * 文件系统循环异常
	 *
	 * @param file 循环的文件
	 */
	public final static FileSystemLoopException loopException(String file) {
		return new FileSystemLoopException(file);
	}
}
