/*
 * Adapts the task row: checked feeds the dragging flag, selectable the floating flag, and a click
 * passes this entity back.
 */
package app.task.sheet

import androidx.compose.runtime.Composable
import com.prileza.check.list.domain.room.po.TaskEntity

@Composable
internal fun RenderItem(
    checked: Boolean,
    selectable: Boolean,
    entity: TaskEntity,
    onClick: (TaskEntity) -> Unit,
) = TaskFourCheckItemRow(
    isDragging = checked,
    isFloating = selectable,
    taskEntity = entity,
) { onClick(entity) }
