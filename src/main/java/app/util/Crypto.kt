/*
 * Computes an HMAC-SHA1 signature, returned as raw bytes, and a SHA-256 hash, returned as
 * lowercase hex, using the default provider of the cryptography library.
 */
package app.util

import dev.whyoleg.cryptography.CryptographyProvider
import dev.whyoleg.cryptography.DelicateCryptographyApi
import dev.whyoleg.cryptography.algorithms.HMAC
import dev.whyoleg.cryptography.algorithms.SHA1
import dev.whyoleg.cryptography.algorithms.SHA256

object Crypto {


    @OptIn(DelicateCryptographyApi::class)
    suspend fun encryptHMACSHA1ToString(msg: String, key: String): ByteArray {

        // The key and the message are both turned into their UTF-8 bytes, and the key is imported
        // in RAW format.
        return CryptographyProvider.Default.get(HMAC).keyDecoder(SHA1)
            .decodeFromByteArray(HMAC.Key.Format.RAW, key.encodeToByteArray())
            .signatureGenerator()
            .generateSignature(msg.encodeToByteArray())
    }


    @OptIn(ExperimentalStdlibApi::class)
    suspend fun encryptSHA256ToString(text: String): String {
        val hash = CryptographyProvider.Default.get(SHA256)
            .hasher()
            .hash(text.encodeToByteArray())

        // SHA-256 always gives 32 bytes, so this string is 64 hex characters.
        return hash.toHexString()
    }

}
