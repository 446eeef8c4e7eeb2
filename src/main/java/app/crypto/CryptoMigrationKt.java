package app.crypto;

import s9.d1_2;
import s9.l_2;
import s9.n_2;

// Holders for the deprecated aliases of the moved operation types.
public final class CryptoMigrationKt {
    /**
     * These methods have empty bodies and exist only to carry their annotations. Each replaceWith
     * gives the new type name and its import in dev.whyoleg.cryptography.operations.
     */
    @l_2(level = n_2.ERROR, message = "Moved to another package", replaceWith = @d1_2(expression = "AuthenticatedCipher", imports = "dev.whyoleg.cryptography.operations.AuthenticatedCipher"))
    public static void authenticatedCipher() {}

    @l_2(level = n_2.ERROR, message = "Moved to another package", replaceWith = @d1_2(expression = "AuthenticatedDecryptor", imports = "dev.whyoleg.cryptography.operations.AuthenticatedDecryptor"))
    public static void authenticatedDecryptor() {}

    @l_2(level = n_2.ERROR, message = "Moved to another package", replaceWith = @d1_2(expression = "AuthenticatedEncryptor", imports = "dev.whyoleg.cryptography.operations.AuthenticatedEncryptor"))
    public static void authenticatedEncryptor() {}

    @l_2(level = n_2.ERROR, message = "Moved to another package", replaceWith = @d1_2(expression = "Cipher", imports = "dev.whyoleg.cryptography.operations.Cipher"))
    public static void cipher() {}

    @l_2(level = n_2.ERROR, message = "Moved to another package", replaceWith = @d1_2(expression = "Decryptor", imports = "dev.whyoleg.cryptography.operations.Decryptor"))
    public static void decryptor() {}

    /**
     * All six share the same level and message. Keep expression and imports naming the same type
     * when adding another.
     */
    @l_2(level = n_2.ERROR, message = "Moved to another package", replaceWith = @d1_2(expression = "Encryptor", imports = "dev.whyoleg.cryptography.operations.Encryptor"))
    public static void encryptor() {}
}
