/*
 * Reads this app's own package info, takes its first signing certificate and hashes the encoded
 * bytes with SHA-1.
 */
package util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

/**
 * The SHA-1 fingerprint of the certificate that signed this app, as colon-separated hex pairs.
 */
object SignatureUtils {

    fun getSha1(context: Context): String? {
        // From API 28 the signing-certificate API is used; older versions read the deprecated
        // signatures field.
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        // Returns null when no signer is reported.
        val cert = signatures?.firstOrNull() ?: return null
        // Each byte becomes two uppercase hex digits, so the 20-byte digest gives 20 pairs joined
        // by 19 colons.
        return MessageDigest.getInstance("SHA1").digest(cert.toByteArray())
            .joinToString(":") { "%02X".format(it) }
    }
}
