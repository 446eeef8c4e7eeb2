/*
 * Holds one static method, resetState, whose body does nothing.
 */
package files;

public final class FileResetHelper {
	
		/**
		 * 空操作
		 */
		public final static void resetState() {
		}
	}
