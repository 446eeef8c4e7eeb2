/*
 * Attaches five string-keyed mutable maps to ResourceLoader, one for each Compose resource type:
 * drawables, strings, string arrays, plurals and fonts. Each map is created on its first read.
 */
package app.registry

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The lazy delegate belongs to the top-level property rather than to a receiver, so every read
 * returns the same map.
 */
@ExperimentalResourceApi
val ResourceLoader.handlers: MutableMap<String, DrawableResource> by lazy { mutableMapOf() }

@ExperimentalResourceApi
val ResourceLoader.interceptors: MutableMap<String, StringResource> by lazy { mutableMapOf() }

@ExperimentalResourceApi
val ResourceLoader.serializers: MutableMap<String, StringArrayResource> by lazy { mutableMapOf() }

@ExperimentalResourceApi
val ResourceLoader.loaders: MutableMap<String, PluralStringResource> by lazy { mutableMapOf() }

@ExperimentalResourceApi
val ResourceLoader.resolvers: MutableMap<String, FontResource> by lazy { mutableMapOf() }
