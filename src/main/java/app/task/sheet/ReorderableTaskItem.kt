/*
 * Wraps the unpinned-group header in a ReorderableItem so the reorder library treats it as a grid
 * item keyed by text. Drawing is then delegated to UnpinnedReorderableItem with the same tasks,
 * expand state and reorder state.
 */
package app.task.sheet

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyStaggeredGridState
import com.prileza.check.list.domain.model.TaskListType

class ReorderableTaskItem(
    private val reorderState: ReorderableLazyStaggeredGridState,
    private val text: String,
    private val tasks: List<TaskListType.Task>,
    private val state: MutableState<Boolean>,
) {

    @Composable
    fun ReorderableContent(scope: LazyStaggeredGridItemScope) {
        // text is passed as the key to identify this item.
        with(scope) {
            // The key should equal this item's key in the lazy grid so the reorder state can track
            // it; the item scope and dragging flag are forwarded to the content.
            ReorderableItem(reorderState, key = text) { dragging ->
                UnpinnedReorderableItem(scope, tasks, state, reorderState).UnpinnedContent(
                    this,
                    dragging
                )
            }
        }
    }
}
