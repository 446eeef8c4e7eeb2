package unsigned;

public final class PlatformHolder {
   @ud.l_2 public static final PlatformHolder INSTANCE = new PlatformHolder();

   @ud.l_2
   public final Platform getPlatform() {
      return Platform.JVM;
   }
}
