/*
 * Checks Crypto's hash helpers against fixed test vectors: SHA-256 of "abc" as a lowercase hex
 * string, and an HMAC-SHA1 whose byte result is turned into hex with the opt-in stdlib
 * toHexString.
 */
package app.util

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CryptoTest {

    @Test
    fun hashesMatchTheStandardTestVectors() = runBlocking {
        assertEquals(
            "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
            Crypto.encryptSHA256ToString("abc")
        )
        // RFC 2202, test case 2
        @OptIn(ExperimentalStdlibApi::class)
        val mac = Crypto.encryptHMACSHA1ToString("what do ya want for nothing?", "Jefe").toHexString()
        // The expected value is 40 hex digits, i.e. the 20-byte HMAC-SHA1 output.
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", mac)
    }
}
