/*
 * Holds the detail sheet's state: the selected task, whether the sheet is visible, an events list
 * state and a Boolean shared flow.
 */
package app.task.sheet

import androidx.compose.runtime.mutableStateOf
import app.list.base.FileListState
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.flow.MutableSharedFlow

class TaskDetailState {
    val events = FileListState()
    val visible = mutableStateOf(false)
    val selectedTask = mutableStateOf<TaskEntity?>(null)
    val visibilityFlow = MutableSharedFlow<Boolean>()

    /**
     * Sets the task before turning visibility on, so visible is only true once the task is chosen.
     */
    fun showTask(taskEntity: TaskEntity) {
        selectedTask.value = taskEntity
        visible.value = true
    }

    /** A card's task, selected by a tap: its detail shows. */
    fun select(taskEntity: TaskEntity) = showTask(taskEntity)
}
