/*
 * A FileKitException with a fixed message that asks callers to run init(activity) first.
 */
package filekit;

public final class MissingInitException extends FileKitException {
   public MissingInitException() {
      super("FileKit not initialized on Android. Please call FileKit.init(activity) first.");
   }
}
