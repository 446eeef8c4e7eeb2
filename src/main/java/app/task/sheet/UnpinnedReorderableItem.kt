/*
 * Draws the unpinned group's header inside a reorderable item. It shows an expandable title
 * counting the tasks when any exist, and otherwise a drop target while a drag is active. The grid
 * item scope supplies placement animation, and the reorder state decides the drop-target case.
 */
package app.task.sheet

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.ReorderableLazyStaggeredGridState
import com.prileza.check.list.domain.model.TaskListType

class UnpinnedReorderableItem(
    private val scope: LazyStaggeredGridItemScope,
    private val tasks: List<TaskListType.Task>,
    private val state: MutableState<Boolean>,
    private val reorderState: ReorderableLazyStaggeredGridState,
) {

    @Composable
    fun UnpinnedContent(item: ReorderableCollectionItemScope, dragging: Boolean) {
        // animateItem is an extension on the grid item scope, hence the with block; it animates
        // the header when its position in the grid changes.
        val modifier = with(scope) {
            Modifier
                .animateItem()
                .animateContentSize(alignment = Alignment.Center)
        }
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Order matters: when tasks exist the title wins even mid-drag, so the drop target
            // appears only for an empty group during a drag, and zero tasks with no drag shows
            // nothing.
            when {
                tasks.isNotEmpty() -> {
                    // With four tasks this reads 📋 待办项×4; toggling stores the new value in the
                    // shared state.
                    RowExpendTitleItem("📋 待办项×${tasks.size}", state.value) {
                        state.value = it
                    }
                }

                reorderState.isAnyItemDragging -> {
                    TaskPlaceHereItem("拖到这里取消置顶")
                }
            }
        }
    }
}
