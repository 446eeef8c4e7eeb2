package random;

import java.security.SecureRandom;

import ud.l_2;

public final class SecureRandomHolder {
   @l_2 public static final SecureRandomHolder INSTANCE = new SecureRandomHolder();
   /**
    * Created once when the class initializes. Every getter call and every caller share this same
    * generator.
    */
   @l_2 public static final SecureRandom secureRandom = new SecureRandom();

   @l_2
   public final SecureRandom getSecureRandom() {
      return secureRandom;
   }
}
