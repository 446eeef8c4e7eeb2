/*
 * Exposes a constant library version string and a single shared INSTANCE.
 */
package app.http;

public final class VersionInfo {
    @org.jetbrains.annotations.NotNull // 版本号
    public static final String version = "4.12.0";

    @org.jetbrains.annotations.NotNull
    public static final VersionInfo INSTANCE = new VersionInfo();
}
