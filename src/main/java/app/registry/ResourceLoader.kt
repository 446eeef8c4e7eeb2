/*
 * Wraps Compose resource access in one object: normalizeUri turns a resource path into a URI
 * string, and fetchBytes reads that resource's contents.
 */
@file:OptIn(InternalResourceApi::class)

package app.registry

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.MissingResourceException
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes
import java.net.URISyntaxException

object ResourceLoader {

    /**
     * Declares both exceptions for Java callers: a missing resource or a malformed URI.
     */
    @ExperimentalResourceApi
    @Throws(URISyntaxException::class, MissingResourceException::class)
    fun normalizeUri(path: String): String = getResourceUri("" + path)

    /**
     * Suspends until the whole resource is read into memory.
     */
    @ExperimentalResourceApi
    suspend fun fetchBytes(path: String): ByteArray = readResourceBytes("" + path)

    object UriSupport

    object BytesSupport

    object ResultSupport

    object ErrorSupport

    object ContentSupport
}
