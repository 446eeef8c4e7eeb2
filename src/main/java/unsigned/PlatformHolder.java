package unsigned;

public final class PlatformHolder {
   @org.jetbrains.annotations.NotNull public static final PlatformHolder INSTANCE = new PlatformHolder();

   @org.jetbrains.annotations.NotNull
   public final Platform getPlatform() {
      return Platform.JVM;
   }
}
