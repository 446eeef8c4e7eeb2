/*
 * Keeps an empty method with an ERROR-level deprecation annotation that names Hasher, with its
 * import, as the replacement for callers.
 */
package app.crypto.legacy;

import s9.Deprecated;
import s9.DeprecationLevel;
import s9.ReplaceWith;

public final class MovedApi {
    @Deprecated(level = DeprecationLevel.ERROR, message = "Moved to another package", replaceWith = @ReplaceWith(expression = "Hasher", imports = { "dev.whyoleg.cryptography.operations.Hasher" }))
    public static void reportMoved() {
    }
}
