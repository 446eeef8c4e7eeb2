/*
 * Keeps a no-op method whose ERROR-level deprecation makes any Kotlin call to it a compile error
 * that points to Pem.
 */
package legacy;

import kotlin.ReplaceWith;
import kotlin.Deprecated;
import kotlin.DeprecationLevel;

/**
 * 本地兼容占位符
 */
public final class LegacyStubs {
	@Deprecated(
		message = "Renamed to Pem",
		replaceWith = @ReplaceWith(expression = "Pem", imports = {}),
		level = DeprecationLevel.ERROR
	)
	public static void renamedToPem() {
	}
}
