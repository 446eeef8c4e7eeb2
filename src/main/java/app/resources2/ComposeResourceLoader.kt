/*
 * Reads raw files from the generated Compose resources folder by prefixing a fixed root to a
 * relative path and calling the library's readResourceBytes. The file-level opt-in permits that
 * internal, experimental API.
 */
@file:OptIn(InternalResourceApi::class, ExperimentalResourceApi::class)

package app.resources2

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi

object ComposeResourceLoader {
    object DrawableResources
    object ImageResources
    object StringResources
    object FontResources
    object ColorResources

    private const val ROOT = "composeResources/scale.scale_image_viewer.generated.resources"

    suspend fun readResourceBytes(relativePath: String): ByteArray? =
        org.jetbrains.compose.resources.readResourceBytes("$ROOT/$relativePath")

    /**
     * Decodes the same bytes as UTF-8.
     */
    suspend fun readResourceText(relativePath: String): String =
        org.jetbrains.compose.resources.readResourceBytes("$ROOT/$relativePath").decodeToString()
}
