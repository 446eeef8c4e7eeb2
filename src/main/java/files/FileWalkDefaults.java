/*
 * Holds one static method, reset, whose body does nothing.
 */
package files;

public final class FileWalkDefaults {

	/**
	 * 空操作
	 */
	public final static void reset() {
	}
}
