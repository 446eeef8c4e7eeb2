package app.resources2

import wd.a0_2
import wd.e
import wd.g
import wd.t0_2
import wd.x0_2

/**
 * Read-only view of the cache; the map is created empty on first access.
 */
val ComposeResourceLoader.contextResources: Map<String, e>
    get() = contextCache.value as Map<String, e>

val ComposeResourceLoader.imageResources: Map<String, g>
    get() = imageCache.value as Map<String, g>

val ComposeResourceLoader.packageResources: Map<String, a0_2>
    get() = packageCache.value as Map<String, a0_2>

val ComposeResourceLoader.settingsResources: Map<String, t0_2>
    get() = settingsCache.value as Map<String, t0_2>

val ComposeResourceLoader.tasksResources: Map<String, x0_2>
    get() = tasksCache.value as Map<String, x0_2>

/**
 * Kotlin's default lazy is synchronized, so each map is created once even when first read from
 * several threads.
 */
private val contextCache = lazy { createContextCache() }
private val tasksCache = lazy { createTasksCache() }
private val settingsCache = lazy { createSettingsCache() }
private val packageCache = lazy { createPackageCache() }
private val imageCache = lazy { createImageCache() }

private fun createContextCache(): MutableMap<String, e> = mutableMapOf()

private fun createTasksCache(): MutableMap<String, x0_2> = mutableMapOf()

private fun createSettingsCache(): MutableMap<String, t0_2> = mutableMapOf()

private fun createPackageCache(): MutableMap<String, a0_2> = mutableMapOf()

private fun createImageCache(): MutableMap<String, g> = mutableMapOf()
