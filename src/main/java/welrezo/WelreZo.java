package welrezo;

import s9.d1_2;
import s9.l_2;

// Empty methods that only carry deprecation annotations.
public final class WelreZo {
   /**
    * The replacement is written fully qualified, so replaceWith lists no imports.
    */
   @l_2(
      message = "Use kotlinx.io.EOFException instead",
      replaceWith = @d1_2(
         expression = "kotlinx.io.EOFException",
         imports = {}
      )
   )
   public static void legacyEof() {
   }

   @l_2(
      message = "Use kotlinx.io.IOException instead",
      replaceWith = @d1_2(
         expression = "kotlinx.io.IOException",
         imports = {}
      )
   )
   public static void welreZo() {
   }
}
