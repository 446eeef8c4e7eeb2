/*
 * Holds an empty legacyApi stub marked as available since Kotlin 1.9.
 */
package app.compat;

import kotlin.SinceKotlin;

public final class LegacyApisKt {
    @SinceKotlin(version = "1.9")
    public static void legacyApi() {}
}
