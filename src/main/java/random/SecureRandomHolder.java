/*
 * Holds one process-wide SecureRandom in a static field, which callers can read directly or
 * through the singleton INSTANCE's getter.
 */
package random;

import java.security.SecureRandom;

import org.jetbrains.annotations.NotNull;

public final class SecureRandomHolder {
   @NotNull public static final SecureRandomHolder INSTANCE = new SecureRandomHolder();
   @NotNull public static final SecureRandom secureRandom = new SecureRandom();

   @NotNull
   public final SecureRandom getSecureRandom() {
      return secureRandom;
   }
}
