/*
 * Renders the header slot for the pinned group of a reorderable staggered grid. While a drag is in
 * progress and pinned is true, it shows a drop target. When pinned is false, it shows an
 * expandable title that counts the tasks and is bound to the caller's expand state.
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
import sh.calvin.reorderable.ReorderableLazyStaggeredGridState
import com.prileza.check.list.domain.model.TaskListType

class PinnedTasksSection(
    private val reorderState: ReorderableLazyStaggeredGridState,
    private val pinned: Boolean,
    private val tasks: List<TaskListType.Task>,
    private val state: MutableState<Boolean>,
) {
    @Composable
    fun PinnedContent(scope: LazyStaggeredGridItemScope) {
        Column(
            modifier = Modifier.animateContentSize(alignment = Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // No branch matches when pinned is true and nothing is dragging, so the column stays
            // empty; animateContentSize smooths the size change between these cases.
            when {
                reorderState.isAnyItemDragging && pinned -> {
                    TaskPlaceHereItem("拖到这里置顶")
                }

                !pinned -> {
                    // For example, three tasks give 📍置顶×3; the toggle writes straight into the
                    // caller-owned MutableState, so the expansion survives recomposition.
                    RowExpendTitleItem("📍置顶×${tasks.size}", state.value) { state.value = it }
                }
            }
        }
    }
}
