package app.task.sheet

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.scroll.ReorderableItemHost
import app.scroll.ReorderableState
import com.prileza.check.list.domain.model.TaskListType

class ReorderableTaskItem(
    private val reorderState: ReorderableState,
    private val text: String,
    private val tasks: List<TaskListType.Task>,
    private val state: MutableState<Boolean>,
) {

    @Composable
    fun ReorderableContent(scope: LazyStaggeredGridItemScope) {
        // text is passed as trackedData to identify this item.
        ReorderableItemHost.item(
            item = scope,
            reorderState = reorderState,
            trackedData = text,
        ) { item, dragging ->
            UnpinnedReorderableItem(scope, tasks, state, reorderState).UnpinnedContent(
                item,
                dragging
            )
        }
    }
}
