/*
 * Decides the running platform once, when the class is first loaded, and keeps the Android, macOS,
 * Windows and combined macOS-or-Windows answers in final fields that the getters return; isIOS
 * instead asks BaseMethodKt on every call.
 */
package app.list.base;

public final class PlatformFlags {
    public static final boolean isAndroid;
    public static final boolean isMacOS;
    public static final boolean isMacOrWindows;
    public static final boolean isWindows;

    static {
        Platform platform = BaseMethodKt.getPlatform();
        Platform platform2 = Platform.MacOS;
        // True when the platform is MacOS or Windows; the second lookup runs only if the first
        // result is not MacOS.
        isMacOrWindows = platform == platform2 || BaseMethodKt.getPlatform() == Platform.Windows;
        isMacOS = BaseMethodKt.getPlatform() == platform2;
        isWindows = BaseMethodKt.getPlatform() == Platform.Windows;
        isAndroid = BaseMethodKt.getPlatform() == Platform.Android;
    }

    public static final boolean isAndroid() {
        return isAndroid;
    }

    public static final boolean isIOS() {
        return BaseMethodKt.getPlatform() == Platform.IOS;
    }

    public static final boolean isMacOS() {
        return isMacOS;
    }

    public static final boolean isMacOrWindows() {
        return isMacOrWindows;
    }

    public static final boolean isWindows() {
        return isWindows;
    }
}
