package app.resources2

import wd.p0_2

object ComposeResourceLoader {
    object DrawableResources
    object ImageResources
    object StringResources
    object FontResources
    object ColorResources

    /**
     * Every relative path is joined under this root with a slash, so "a.png" becomes
     * "$ROOT/a.png".
     */
    private const val ROOT = "composeResources/scale.scale_image_viewer.generated.resources"

    suspend fun readResourceBytes(relativePath: String): ByteArray? =
        p0_2.f("$ROOT/$relativePath")

    fun readResourceText(relativePath: String): String =
        p0_2.e("$ROOT/$relativePath")
}
