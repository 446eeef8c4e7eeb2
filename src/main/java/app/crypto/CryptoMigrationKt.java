/*
 * Keeps the old entry points of six cipher operation types as empty static methods whose only role
 * is to carry Kotlin deprecation metadata that points at the new package.
 */
package app.crypto;

import kotlin.ReplaceWith;
import kotlin.Deprecated;
import kotlin.DeprecationLevel;

// Holders for the deprecated aliases of the moved operation types.
public final class CryptoMigrationKt {
    /**
     * Level ERROR makes Kotlin callers that honour kotlin.Deprecated fail to compile instead of
     * only warning, and ReplaceWith gives the IDE both the new name and the import to add; the
     * five methods below follow the same pattern.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "Moved to another package", replaceWith = @ReplaceWith(expression = "AuthenticatedCipher", imports = "dev.whyoleg.cryptography.operations.AuthenticatedCipher"))
    public static void authenticatedCipher() {}

    @Deprecated(level = DeprecationLevel.ERROR, message = "Moved to another package", replaceWith = @ReplaceWith(expression = "AuthenticatedDecryptor", imports = "dev.whyoleg.cryptography.operations.AuthenticatedDecryptor"))
    public static void authenticatedDecryptor() {}

    @Deprecated(level = DeprecationLevel.ERROR, message = "Moved to another package", replaceWith = @ReplaceWith(expression = "AuthenticatedEncryptor", imports = "dev.whyoleg.cryptography.operations.AuthenticatedEncryptor"))
    public static void authenticatedEncryptor() {}

    @Deprecated(level = DeprecationLevel.ERROR, message = "Moved to another package", replaceWith = @ReplaceWith(expression = "Cipher", imports = "dev.whyoleg.cryptography.operations.Cipher"))
    public static void cipher() {}

    @Deprecated(level = DeprecationLevel.ERROR, message = "Moved to another package", replaceWith = @ReplaceWith(expression = "Decryptor", imports = "dev.whyoleg.cryptography.operations.Decryptor"))
    public static void decryptor() {}

    @Deprecated(level = DeprecationLevel.ERROR, message = "Moved to another package", replaceWith = @ReplaceWith(expression = "Encryptor", imports = "dev.whyoleg.cryptography.operations.Encryptor"))
    public static void encryptor() {}
}
