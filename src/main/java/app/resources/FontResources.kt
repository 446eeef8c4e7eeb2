package app.resources

import u9.w1_2
import wd.g
import wd.m0_2
import wd.x_2

internal object FontResources {
    /**
     * Same value as DrawableResources2.resourcePrefix, but the two are separate constants, so a
     * change to one does not reach the other.
     */
    const val resourcePrefix = "composeResources/wechecklist.composeapp.generated.resources/"

    val zhbtt2Font: g by lazy { createZhbtt2Font() }

    @x_2
    fun putFontEntries(map: MutableMap<String, g>) {
        map["zhbtt2"] = IconResources.FontRes.zhbtt2Font
    }

    private fun createZhbtt2Font(): g {
        val path = "${resourcePrefix}font/zhbtt2.ttf"
        return g("font:zhbtt2", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
}

// Accessor on the font scope of the resource holder
internal val IconResources.FontRes.zhbtt2Font: g
    get() = FontResources.zhbtt2Font
