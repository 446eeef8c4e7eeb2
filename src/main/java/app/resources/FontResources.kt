/*
 * Declares one font resource, creates it on its first read and keeps it, and adds it under the key
 * "zhbtt2" to a caller's map. putFontEntries reads through the getter at the end, which forwards
 * to the cached field.
 */
@file:OptIn(InternalResourceApi::class)

package app.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.InternalResourceApi

internal object FontResources {
    const val resourcePrefix = "composeResources/wechecklist.composeapp.generated.resources/"

    val zhbtt2Font: FontResource by lazy { createZhbtt2Font() }

    @InternalResourceApi
    fun putFontEntries(map: MutableMap<String, FontResource>) {
        map["zhbtt2"] = IconResources.FontRes.zhbtt2Font
    }

    private fun createZhbtt2Font(): FontResource {
        // Resolves to the prefix followed by "font/zhbtt2.ttf", and the id below is "font:zhbtt2".
        val path = "${resourcePrefix}font/zhbtt2.ttf"
        return FontResource("font:zhbtt2", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
}

// Accessor on the font scope of the resource holder
internal val IconResources.FontRes.zhbtt2Font: FontResource
    get() = FontResources.zhbtt2Font
