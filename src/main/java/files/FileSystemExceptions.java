/*
 * Builds a FileSystemException whose single string becomes its file, not a reason.
 */
package files;

import java.nio.file.FileSystemException;

public final class FileSystemExceptions {

	/** 文件系统异常 **/
	public final static FileSystemException fileSystemException(String message) {
		return new FileSystemException(message);
	}
}
