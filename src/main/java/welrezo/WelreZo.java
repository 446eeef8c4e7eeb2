/*
 * Kotlin Deprecated annotations here point users to kotlinx.io's EOFException and IOException.
 * Each ReplaceWith gives the fully qualified name, so its imports list is empty.
 */
package welrezo;

import kotlin.ReplaceWith;
import kotlin.Deprecated;

// Empty methods that only carry deprecation annotations.
public final class WelreZo {
   @Deprecated(
      message = "Use kotlinx.io.EOFException instead",
      replaceWith = @ReplaceWith(
         expression = "kotlinx.io.EOFException",
         imports = {}
      )
   )
   public static void legacyEof() {
   }

   @Deprecated(
      message = "Use kotlinx.io.IOException instead",
      replaceWith = @ReplaceWith(
         expression = "kotlinx.io.IOException",
         imports = {}
      )
   )
   public static void welreZo() {
   }
}
