package app.http;

public final class VersionInfo {
    @ud.l_2 // 版本号
    public static final String version = "4.12.0";

    /**
     * Shared instance. version is a compile-time constant, so callers inline its value.
     */
    @ud.l_2
    public static final VersionInfo INSTANCE = new VersionInfo();
}
