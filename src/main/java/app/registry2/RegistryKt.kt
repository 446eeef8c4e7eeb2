/*
 * Holds five maps, one per info type, each keyed by string and created empty on first access. Each
 * is exposed through an extension on ResourceLoader typed as a read-only Map, and every call
 * returns the same instance. No function in this file adds entries, so they stay empty unless
 * changed through the mutable instance.
 */
package app.registry2

import app.resources.AnnotationInfo
import app.resources.FieldInfo
import app.resources.IconType
import app.resources.MethodInfo
import app.resources.ValueInfo

/**
 * Kotlin's lazy defaults to synchronized mode, so concurrent first reads still create this map
 * only once.
 */
private val typeCache = lazy { createTypeCache() }

private val valueCache = lazy { createValueCache() }

private val converterCache = lazy { createConverterCache() }

private val mapperCache = lazy { createMapperCache() }

private val genericCache = lazy { createGenericCache() }

private fun createTypeCache(): MutableMap<String, IconType> = mutableMapOf()

private fun createGenericCache(): MutableMap<String, MethodInfo> = mutableMapOf()

private fun createMapperCache(): MutableMap<String, FieldInfo> = mutableMapOf()

private fun createConverterCache(): MutableMap<String, AnnotationInfo> = mutableMapOf()

private fun createValueCache(): MutableMap<String, ValueInfo> = mutableMapOf()

internal fun ResourceLoader.getTypeCache(): Map<String, IconType> = typeCache.value

internal fun ResourceLoader.getGenericCache(): Map<String, MethodInfo> = genericCache.value

internal fun ResourceLoader.getMapperCache(): Map<String, FieldInfo> = mapperCache.value

internal fun ResourceLoader.getConverterCache(): Map<String, AnnotationInfo> = converterCache.value

internal fun ResourceLoader.getValueCache(): Map<String, ValueInfo> = valueCache.value
