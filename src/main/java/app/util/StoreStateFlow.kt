/*
 * Flow-backed counterpart of StoreState that keeps its value in a MutableStateFlow. Writes through
 * current also call onStore, while reset reloads from getValue without storing.
 */
package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.MutableStateFlow

class StoreStateFlow<T>(
    private val getValue: () -> T,
    private val onStore: (T) -> Unit,
    private val source: MutableStateFlow<T>? = null
) {
    /**
     * A given source is shared as-is, and getValue is not called at construction.
     */
    val flow: MutableStateFlow<T> = source ?: MutableStateFlow(getValue())

    @Composable
    fun collectAsState(): State<T> {
        return flow.collectAsState()
    }

    fun reset() {
        flow.value = getValue()
    }

    var current: T
        get() = flow.value
        set(o) {
            flow.value = o
            onStore(o)
        }
}
