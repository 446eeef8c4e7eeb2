/*
 * Makes the chosen folder the model's current folder, then starts adding a task with
 * NotEmergentNotImportant priority and passes the done and cancel callbacks through.
 */
package app.task.sheet

import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel
import com.prileza.check.list.page.main.task.startAddTask

/**
 * Shared coroutine body for selecting a folder before adding a task.
 */
suspend fun selectFolderTask(
    model: TaskViewModel,
    folder: TaskFolderModel,
    onDone: () -> Unit,
    onCancel: () -> Unit
) {
    // Set before startAddTask so the folder id is already in place when adding begins.
    model.currentFolderId.value = folder.id
    startAddTask(
        priority = TaskEntity.Priority.NotEmergentNotImportant,
        taskModel = model,
        onDone = onDone,
        onCancel = onCancel
    )
}
