/*
 * Scrolls the grid to its first item when the pending box is Present and holds a task of this
 * grid's priority.
 */
package app.task.sheet

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableState
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.ValueBox

internal suspend fun ScrollToTopEffect(
    state: MutableState<ValueBox<TaskEntity>?>,
    priority: TaskEntity.Priority,
    listState: LazyStaggeredGridState,
) {
    val target = state.value?.value
    // A Present box with a null task, or a task of another priority, leaves the scroll position
    // alone.
    if (state.value is ValueBox.Present && target != null && target.priority == priority) {
        listState.animateScrollToItem(0)
    }
}
