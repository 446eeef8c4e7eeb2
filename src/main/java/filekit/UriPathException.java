/*
 * A FileKitException with a fixed message saying a Uri-based file has no Path form.
 */
package filekit;

public final class UriPathException extends FileKitException {
   public UriPathException() {
      super("Uri-based PlatformFile does not have a Path representation");
   }
}
