package components

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

/** Multi-selection over the items the lambda returns. */
class SelectionState<T>(val items: () -> List<T>) {

    val selectMode = mutableStateOf(false)

    val selected = mutableStateListOf<T>()

    fun selectAll() {
        selected.clear()
        selected.addAll(items())
    }

    fun exitSelect() {
        selected.clear()
        selectMode.value = false
    }
}
