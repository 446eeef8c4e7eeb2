/*
 * Drops the item list it receives and calls onDrag(0, 0) on the given state for each emission.
 */
package reorderable

import androidx.compose.foundation.lazy.LazyListItemInfo
import kotlinx.coroutines.flow.FlowCollector

class ListItemsCollector(private val state: ButtonStyles) :
    FlowCollector<List<LazyListItemInfo>> {
    override suspend fun emit(value: List<LazyListItemInfo>) {
        state.onDrag(0, 0)
    }
}
