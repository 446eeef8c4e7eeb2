package app.compat;

import s9.i1_2;

public final class LegacyApisKt {
    /**
     * The body is empty; the method exists only to carry its version annotation.
     */
    @i1_2(version = "1.9")
    public static void legacyApi() {}
}
