/*
 * Extension factories build a StoreStateFlow or StoreState and register it on an EntityHolder
 * under label. Flows go into asyncProperties and plain states into syncProperties.
 */
package app.util

import kotlinx.coroutines.flow.MutableStateFlow

fun <T, D : Any> EntityHolder<D>.createStoreStateFlow(
    label: String,
    getValue: () -> T,
    onStore: (T) -> Unit,
    source: MutableStateFlow<T>? = null
): StoreStateFlow<T> {
    val state = StoreStateFlow(getValue, onStore, source)
    asyncProperties[label] = state
    return state
}

fun <T, D : Any> EntityHolder<D>.createStoreState(
    label: String,
    getValue: () -> T,
    onStore: (T) -> Unit
): StoreState<T> {
    val state = StoreState(getValue, onStore)
    syncProperties[label] = state
    return state
}

/**
 * Plain-function form that delegates to the extension. JvmName keeps its JVM signature apart from
 * the extension's, which also takes the holder as its first parameter.
 */
@JvmName("createStoreStateOf") fun <T, D : Any> createStoreState(holder: EntityHolder<D>, label: String, getValue: () -> T, onStore: (T) -> Unit) = holder.createStoreState(label, getValue, onStore)
