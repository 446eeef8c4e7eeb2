/*
 * Holds a task card's observable priority, offset and menu visibility: no priority, zero offset
 * and a hidden menu at the start.
 */
package app.task.sheet

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import com.prileza.check.list.domain.room.po.TaskEntity

class TaskCardState {
    val priority = mutableStateOf<TaskEntity.Priority?>(null)
    val offset = mutableStateOf(Offset.Zero)
    val menuVisible = mutableStateOf(false)
}
