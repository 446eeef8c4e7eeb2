package app.config;

/**
 * BuildConfig
 */
public final class BuildConfig {

    public static final boolean debug = false;

    public static final String applicationId = "com.prileza.check.list";

    public static final String buildType = "release";

    public static final String flavor = "huawei";

    public static final int versionCode = 1010801;

    public static final String versionName = "1.1.8";

    public static final String channel = "huawei";

}
