/*
 * Builds a FileSystemException from a file name, a second file name and a reason.
 */
package files;

import java.nio.file.FileSystemException;

public final class FileErrors {

	/** 文件错误 **/
	public final static FileSystemException fileError(String file, String other ,String reason) {
		return new  FileSystemException(file,other,reason);
	}
}
