/*
 * Binds a context and a URI. readText returns the URI's queried display name, or an empty string
 * when there is none.
 */
package app.util

import android.content.Context
import android.net.Uri

class UriReader(
    private val context: Context,
    private val uri: Uri,
) {


    fun readText(): String = queryDisplayName(context, uri) ?: ""

    suspend fun readBytes(): ByteArray? {
        return readBytes(context, uri)
    }

}
