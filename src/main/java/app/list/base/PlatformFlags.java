package app.list.base;

/**
 * All checks except isIOS are read once when the class initializes, so they keep the first result
 * of getPlatform. isIOS asks on every call.
 */
public final class PlatformFlags {
    public static final boolean IS_ANDROID;
    public static final boolean IS_MAC;
    public static final boolean IS_MAC_OR_WINDOWS;
    public static final boolean IS_WINDOWS;

    static {
        Platform platform = BaseMethodKt.getPlatform();
        Platform platform2 = Platform.MacOS;
        // True only for MacOS or Windows, and false for Android, IOS and any other platform.
        IS_MAC_OR_WINDOWS = platform == platform2 || BaseMethodKt.getPlatform() == Platform.Windows;
        IS_MAC = BaseMethodKt.getPlatform() == platform2;
        IS_WINDOWS = BaseMethodKt.getPlatform() == Platform.Windows;
        IS_ANDROID = BaseMethodKt.getPlatform() == Platform.Android;
    }

    public static final boolean isAndroid() {
        return IS_ANDROID;
    }

    public static final boolean isIOS() {
        return BaseMethodKt.getPlatform() == Platform.IOS;
    }

    public static final boolean isMacOS() {
        return IS_MAC;
    }

    public static final boolean isMacOrWindows() {
        return IS_MAC_OR_WINDOWS;
    }

    public static final boolean isWindows() {
        return IS_WINDOWS;
    }
}
