/*
 * Exposes five string-keyed resource maps as extension properties on ComposeResourceLoader. Each
 * map is backed by a private top-level lazy that creates an empty mutable map on first read. Each
 * getter forces its lazy and returns the map cast to a read-only Map of one resource type, so
 * every caller shares the same instance.
 */
package app.resources2

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource

val ComposeResourceLoader.contextResources: Map<String, DrawableResource>
    get() = contextCache.value as Map<String, DrawableResource>

/**
 * The image map holds FontResource values and is read from imageCache. Each property reads the
 * cache whose name has the same prefix.
 */
val ComposeResourceLoader.imageResources: Map<String, FontResource>
    get() = imageCache.value as Map<String, FontResource>

val ComposeResourceLoader.packageResources: Map<String, StringResource>
    get() = packageCache.value as Map<String, StringResource>

val ComposeResourceLoader.settingsResources: Map<String, PluralStringResource>
    get() = settingsCache.value as Map<String, PluralStringResource>

val ComposeResourceLoader.tasksResources: Map<String, StringArrayResource>
    get() = tasksCache.value as Map<String, StringArrayResource>

/**
 * Kotlin's default lazy is synchronized, so each map is built once even when it is first read from
 * several threads.
 */
private val contextCache = lazy { createContextCache() }
private val tasksCache = lazy { createTasksCache() }
private val settingsCache = lazy { createSettingsCache() }
private val packageCache = lazy { createPackageCache() }
private val imageCache = lazy { createImageCache() }

private fun createContextCache(): MutableMap<String, DrawableResource> = mutableMapOf()

private fun createTasksCache(): MutableMap<String, StringArrayResource> = mutableMapOf()

private fun createSettingsCache(): MutableMap<String, PluralStringResource> = mutableMapOf()

private fun createPackageCache(): MutableMap<String, StringResource> = mutableMapOf()

private fun createImageCache(): MutableMap<String, FontResource> = mutableMapOf()
