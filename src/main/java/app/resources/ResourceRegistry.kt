/*
 * Gathers the generated resource objects into five name-keyed maps, one per resource kind. The
 * drawable map merges two sources in a fixed order. The font and string-array maps each come from
 * one source, and the plain-string and plural maps have no entries. The getters at the end expose
 * the maps on IconResources.
 */
package app.resources

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.InternalResourceApi

/**
 * Registry containing all resource maps.
 * Maps are built lazily on first access.
 */
@OptIn(InternalResourceApi::class)
internal object ResourceRegistry {
    /**
     * The map is typed as a read-only Map, while the object underneath is the LinkedHashMap filled
     * by the builder.
     */
    val drawables: Map<String, DrawableResource> by lazy { buildDrawableMap() }
    val fonts: Map<String, FontResource> by lazy { buildFontMap() }
    val quaternaryMap: Map<String, StringResource> by lazy { buildQuaternaryMap() }
    val tertiaryMap: Map<String, PluralStringResource> by lazy { buildTertiaryMap() }
    val secondaryMap: Map<String, StringArrayResource> by lazy { buildSecondaryMap() }

    private fun buildDrawableMap(): Map<String, DrawableResource> {
        // A LinkedHashMap keeps insertion order, so iteration lists the DrawableResources entries
        // first. A key put by both sources keeps its first position but holds the value from
        // DrawableResources2.
        val map = LinkedHashMap<String, DrawableResource>()
        DrawableResources.fillDrawableMap(map)
        DrawableResources2.putAllDrawables(map)
        return map
    }
    private fun buildFontMap(): Map<String, FontResource> {
        val map = LinkedHashMap<String, FontResource>()
        FontResources.putFontEntries(map)
        return map
    }
    // No entries of this kind are collected
    private fun buildQuaternaryMap(): Map<String, StringResource> {
        return LinkedHashMap<String, StringResource>()
    }
    // No entries of this kind are collected
    private fun buildTertiaryMap(): Map<String, PluralStringResource> {
        return LinkedHashMap<String, PluralStringResource>()
    }
    /**
     * Filled by ValueResources alone.
     */
    private fun buildSecondaryMap(): Map<String, StringArrayResource> {
        val map = LinkedHashMap<String, StringArrayResource>()
        ValueResources.putValueEntries(map)
        return map
    }
}

// Accessors for the registry maps on the resource holder
internal val IconResources.allDrawables: Map<String, DrawableResource>
    get() = ResourceRegistry.drawables

/**
 * Each getter forwards to the registry, so the first read through it triggers the matching build.
 */
internal val IconResources.allFonts: Map<String, FontResource>
    get() = ResourceRegistry.fonts

internal val IconResources.allQuaternaryResources: Map<String, StringResource>
    get() = ResourceRegistry.quaternaryMap

internal val IconResources.allTertiaryResources: Map<String, PluralStringResource>
    get() = ResourceRegistry.tertiaryMap

internal val IconResources.allSecondaryResources: Map<String, StringArrayResource>
    get() = ResourceRegistry.secondaryMap
