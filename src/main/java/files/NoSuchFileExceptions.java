package files;

import java.nio.file.NoSuchFileException;

public final class NoSuchFileExceptions {
	/**
	 * 没有这样的文件异常
	 *
	 * @param file 没有这样的文件的文件名。
	 * @param other 另一个相关文件名
	 * @param reason 原因说明
	 */
	public final static NoSuchFileException noSuchFile(String file, String other, String reason) {
		// Returned unthrown; the JDK constructor accepts null for any of the three strings.
		return new NoSuchFileException(file, other, reason);
	}
}
