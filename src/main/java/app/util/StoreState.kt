/*
 * Holds a Compose-observable value seeded once from getValue. Writes through current, update or
 * value set the state and then call onStore, while reset reloads from getValue without calling
 * onStore.
 */
package app.util

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class StoreState<T>(
    private val getValue: () -> T,
    private val onStore: (T) -> Unit
) {
    private val state: MutableState<T> = mutableStateOf(getValue())

    fun reset() {
        state.value = getValue()
    }

    var current: T
        get() = state.value
        set(o) {
            state.value = o
            onStore(o)
        }

    fun update(o: T) { current = o }

    var value: T
        get() = current
        set(o) { current = o }
}
