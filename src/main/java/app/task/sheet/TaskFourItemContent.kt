/*
 * Renders one task card as an animated, full-width, bottom-padded item of a lazy staggered grid,
 * and wraps the card in TaskFourMovableItem. Gestures from that item go through the companion
 * functions. A priority gesture calls onPriorityChange only when the new value is non-null and
 * differs from the held priority, a tap calls onEdit, and a double tap calls onDelete.
 * RenderTaskItem draws the card body, using the dragging and floating flags that the movable item
 * supplies.
 */
package app.task.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.Layout
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.ValueBox

/**
 * priority is held apart from entity and is the baseline that applyPriorityChange compares each
 * gesture result against.
 */
class TaskFourItemContent(
    private val cardState: TaskCardState,
    private val priority: TaskEntity.Priority?,
    private val onPriorityChange: (TaskEntity, TaskEntity.Priority?) -> Unit,
    private val entity: TaskEntity,
    private val onEdit: (TaskEntity) -> Unit,
    private val onDelete: (TaskEntity) -> Unit,
    private val state: MutableState<ValueBox<TaskEntity>?>,
    private val onClick: (TaskEntity) -> Unit,
) {

    /**
     * 卡片信息。
     */
    @Composable
    fun LazyStaggeredGridItemScope.Content() {
        // animateItem() needs the LazyStaggeredGridItemScope receiver, which is why Content is
        // declared as an extension on that scope.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Layout.padding.itemSpacing)
                .animateItem(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The content lambda is handed isDragging and isFloating by the movable item and
            // passes them straight to RenderTaskItem.
            TaskFourMovableItem(
                movableState = cardState,
                onPriority = {
                    applyPriorityChange(priority, onPriorityChange, entity, it)
                },
                onTap = { notifyEdit(onEdit, entity) },
                onDoubleTap = { notifyDelete(onDelete, entity) },
                content = { isDragging, isFloating -> RenderTaskItem(entity, state, onClick, isDragging, isFloating) },
            )
        }
    }

    companion object {

        fun applyPriorityChange(
            priority: TaskEntity.Priority?,
            onPriorityChange: (TaskEntity, TaskEntity.Priority?) -> Unit,
            entity: TaskEntity,
            newPriority: TaskEntity.Priority?,
        ) {
            // When the gesture picks the priority the card already holds, nothing is forwarded, so
            // repeating the same choice sends no duplicate update.
            if (priority == newPriority) {
                return
            }
            // A null result is dropped here, so this path never clears a priority even though the
            // callback type accepts null.
            if (newPriority == null) {
                return
            }
            onPriorityChange(entity, newPriority)
        }

        fun notifyEdit(onEdit: (TaskEntity) -> Unit, entity: TaskEntity) {
            onEdit(entity)
        }

        fun notifyDelete(onDelete: (TaskEntity) -> Unit, entity: TaskEntity) {
            onDelete(entity)
        }

    }

}
