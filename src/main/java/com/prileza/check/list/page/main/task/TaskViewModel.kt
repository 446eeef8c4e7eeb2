package com.prileza.check.list.page.main.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.check.DraftImageItem
import app.check.TaskUseCase
import app.list.base.CommonPopupState
import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.domain.model.isTaskPinned
import com.prileza.check.list.domain.room.po.TaskEntity

class TaskViewModel(
    private val taskUseCase: TaskUseCase,
) : ViewModel() {

    val detailState = CommonPopupState()

    /** Id of the folder whose tasks are shown; the same state TaskUseCase keeps. */
    val currentFolderId: MutableState<String> = taskUseCase.selectedFolderState

    /** Time of the latest request to open the create-task sheet; 0 when none was made. */
    val createTaskEvent = mutableStateOf(0L)

    /**
     * The task the list scrolls to and flashes: one just created, or one located through
     * TaskUseCase.locateTask, which TaskBody hands on. The row that shows it clears it.
     */
    val taskListResultState = mutableStateOf<ValueBox<TaskEntity>?>(null)

    val taskFolderList: SnapshotStateList<TaskFolderModel> get() = taskUseCase.getTaskFolderModelsList()

    val currentFolder: TaskFolderModel? get() = taskUseCase.currentFolder

    suspend fun refresh() {
        taskUseCase.fetchTaskData()
    }

    suspend fun createFolder(name: String) {
        taskUseCase.createTaskFolder(name)
    }

    fun isTaskPinned(taskId: String): Boolean = currentFolder?.taskTypeList?.isTaskPinned(taskId) == true

    suspend fun moveTasksToFolder(target: TaskFolderModel, list: List<TaskEntity>) {
        taskUseCase.moveTasksToFolder(target, list)
    }

    /** Takes the tasks out of the list and moves them to the recycle bin. */
    suspend fun moveTasksToTrash(list: List<TaskEntity>) {
        taskUseCase.deleteTaskEntities(list)
    }

    suspend fun syncTasks() {
        taskUseCase.syncTasks()
    }

    /**
     * Creates the task in the folder shown. System folders keep a null parentId, so the task
     * lands in the default folder, as restoreTasksToFolder does.
     */
    suspend fun createTask(
        content: String,
        priority: TaskEntity.Priority,
        notifyTime: Long?,
        notifyEnabled: Boolean,
        images: List<DraftImageItem>? = null,
    ): TaskEntity {
        val folder = currentFolder
        val folderId = if (folder == null || folder.isSystemFolder()) null else folder.id
        val task = taskUseCase.createTask(content, priority, notifyTime, notifyEnabled, folderId, images)
        taskListResultState.value = ValueBox.Present(task)
        return task
    }
}
