package app.resources

import wd.a0_2
import wd.e
import wd.g
import wd.t0_2
import wd.x0_2

/**
 * Registry containing all resource maps.
 * Maps are built lazily on first access.
 */
internal object ResourceRegistry {
    /**
     * Each map is built once on first read and that instance is returned after that. Kotlin's
     * default lazy is synchronized, so a concurrent first read still builds it only once.
     */
    val drawables: Map<String, e> by lazy { buildDrawableMap() }
    val fonts: Map<String, g> by lazy { buildFontMap() }
    val quaternaryMap: Map<String, a0_2> by lazy { buildQuaternaryMap() }
    val tertiaryMap: Map<String, t0_2> by lazy { buildTertiaryMap() }
    val secondaryMap: Map<String, x0_2> by lazy { buildSecondaryMap() }

    private fun buildDrawableMap(): Map<String, e> {
        val map = LinkedHashMap<String, e>()
        // Order matters: both fillers write into one LinkedHashMap, so a key they share keeps its
        // first position but ends up with the DrawableResources2 value.
        DrawableResources.fillDrawableMap(map)
        DrawableResources2.putAllDrawables(map)
        return map
    }
    private fun buildFontMap(): Map<String, g> {
        val map = LinkedHashMap<String, g>()
        FontResources.putFontEntries(map)
        return map
    }
    // No entries of this kind are collected
    private fun buildQuaternaryMap(): Map<String, a0_2> {
        return LinkedHashMap<String, a0_2>()
    }
    // No entries of this kind are collected
    private fun buildTertiaryMap(): Map<String, t0_2> {
        return LinkedHashMap<String, t0_2>()
    }
    private fun buildSecondaryMap(): Map<String, x0_2> {
        val map = LinkedHashMap<String, x0_2>()
        ValueResources.putValueEntries(map)
        return map
    }
}

// Accessors for the registry maps on the resource holder
internal val IconResources.allDrawables: Map<String, e>
    get() = ResourceRegistry.drawables

internal val IconResources.allFonts: Map<String, g>
    get() = ResourceRegistry.fonts

internal val IconResources.allQuaternaryResources: Map<String, a0_2>
    get() = ResourceRegistry.quaternaryMap

internal val IconResources.allTertiaryResources: Map<String, t0_2>
    get() = ResourceRegistry.tertiaryMap

internal val IconResources.allSecondaryResources: Map<String, x0_2>
    get() = ResourceRegistry.secondaryMap
