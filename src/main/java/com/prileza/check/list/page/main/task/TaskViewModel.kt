package com.prileza.check.list.page.main.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.check.SettingUseCase
import app.list.base.SetTextState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.check.DraftImageItem
import app.alarm.AppSettings
import app.alarm.UserRepository
import app.check.FileUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first
import com.prileza.check.list.domain.model.IFolderModel
import app.check.TaskUseCase
import app.list.base.CommonConfirmDialogState
import app.list.base.ExitDialogState
import app.task.sheet.CalendarTimePickerState
import app.task.sheet.TaskCreateState
import app.list.base.CommonPopupState
import app.list.base.PopupState
import app.list.base.FilePreviewerState
import app.task.sheet.TaskDetailState
import app.task.sheet.TaskLoadType
import app.task.sheet.selectFolderTask
import app.task.sheet.taskCountLimitTips
import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.domain.model.isTaskPinned
import com.prileza.check.list.domain.room.po.TaskEntity

class TaskViewModel(
    private val taskUseCase: TaskUseCase,
    fileUseCase: FileUseCase,
    userRepo: UserRepository,
) : ViewModel(), KoinComponent {

    private val settingUseCase: SettingUseCase by inject()

    /** The tasks one folder may hold: a member's limit or the plain one. */
    val maxTaskCountFlow: Flow<Int> =
        userRepo.isVip.map { if (it) AppSettings.Vip.todoLimit else AppSettings.Normal.todoLimit }

    val isVipFlow: Flow<Boolean> = userRepo.isVip
    val hasUserLoginFlow: Flow<Boolean> = userRepo.loggedIn

    val detailState = CommonPopupState()

    /** The task whose detail shows; a tap on a card's task selects it. */
    val taskDetailState = TaskDetailState()

    /** The image previewer of the list's rows. */
    val optionState = FilePreviewerState()

    fun getTaskSelection() = taskDetailState

    /** The popup of a folder card's menu. */
    val popupState = PopupState()

    /** The create sheet's input, its time and alarm picker, and its dialogs. */
    val taskSheetState = TaskCreateState(fileUseCase)
    val calendarTimePickerState = CalendarTimePickerState()
    val commonConfirmDialogState = CommonConfirmDialogState()
    val exitDialogState = ExitDialogState()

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

    /** The folder shown, as the bodies name it. */
    val taskFolderModel: TaskFolderModel? get() = currentFolder

    /** The rename dialog of a quadrant's title. */
    val setTextState = SetTextState()

    /** The quadrant whose list goes back to its top: the one a task was just added to. */
    val getScrollToTopTrigger = mutableStateOf<TaskEntity.Priority?>(null)

    /** A quadrant's title: its alias, or the priority's own label. */
    fun getPriorityName(priority: TaskEntity.Priority): String =
        settingUseCase.priorityAliasMapState.current[priority.code]?.takeIf { it.isNotEmpty() } ?: priority.label

    fun setPriorityAlias(priority: TaskEntity.Priority, alias: String) {
        settingUseCase.priorityAliasMapState.current =
            settingUseCase.priorityAliasMapState.current + (priority.code to alias)
    }

    suspend fun refresh() {
        taskUseCase.fetchTaskData()
    }

    /** Loads the tasks and their folders. */
    suspend fun loadTasks(type: TaskLoadType) {
        refresh()
    }

    /** Renames the folder shown. */
    suspend fun updateTitle(title: String) {
        currentFolder?.let { taskUseCase.renameTaskFolder(title, it.folderEntity) }
    }

    suspend fun createFolder(name: String) {
        taskUseCase.createTaskFolder(name)
    }

    fun isTaskPinned(taskId: String): Boolean = currentFolder?.taskTypeList?.isTaskPinned(taskId) == true

    /** Pins the task: it goes to the top of the list. */
    suspend fun advanceTaskStatus(taskId: String) {
        taskUseCase.moveTaskToTop(taskId)
    }

    /** Unpins the task: it goes right after the pinned ones. */
    suspend fun rollbackTaskStatus(taskId: String) {
        taskUseCase.moveTaskAfterCursor(taskId)
    }

    /** System folders take any number; another folder takes tasks up to the count limit. */
    suspend fun canMoveToFolder(folder: IFolderModel, list: List<TaskEntity>): Boolean = canMoveToFolder(folder, list.size)

    suspend fun canMoveToFolder(folder: IFolderModel, count: Int): Boolean =
        folder.isSystemFolder() || folder.itemCount + count <= maxTaskCountFlow.first()

    suspend fun moveTasksToFolder(target: TaskFolderModel, list: List<TaskEntity>) {
        taskUseCase.moveTasksToFolder(target, list)
    }

    /** Takes the tasks out of the list and moves them to the recycle bin. */
    suspend fun moveTasksToTrash(list: List<TaskEntity>) {
        taskUseCase.deleteTaskEntities(list)
    }

    /** Keeps the folder's order of tasks as the list shows it, then sends the tasks to the server. */
    suspend fun syncTasks() {
        taskUseCase.refreshFolderContent()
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
        getScrollToTopTrigger.value = priority
        return task
    }

    /** A card's check box: checks the task, or takes the check off. */
    suspend fun removeTaskEntity(entity: TaskEntity) {
        taskUseCase.checkTask(entity)
    }

    /** A row's handle: checks the task of the folder shown. */
    suspend fun removeTask(taskId: String) {
        currentFolder?.getTaskEntities()?.find { it.id == taskId }?.let { removeTaskEntity(it) }
    }

    /** The card view's add button: a task of the default folder. */
    suspend fun createGlobalTask() {
        taskFolderList.firstOrNull { it.isDefaultFolder() }?.let { currentFolderId.value = it.id }
        startAddTask(TaskEntity.Priority.NotEmergentNotImportant, this)
    }

    /** A folder card's add button: a task of [folder], while it holds fewer tasks than the plan allows. */
    suspend fun createTaskInFolder(folder: TaskFolderModel, goVip: () -> Unit, goLogin: () -> Unit) {
        if (!canMoveToFolder(folder, 1)) {
            taskCountLimitTips(
                maxTaskCountFlow.first(), hasUserLoginFlow.first(), isVipFlow.first(), commonConfirmDialogState,
                goVip, goLogin,
            )
            return
        }
        selectFolderTask(this, folder, {}, {})
    }

    /** Moves the task to another quadrant. */
    suspend fun setTaskPriority(entity: TaskEntity, priority: TaskEntity.Priority) {
        entity.priorityCode = priority.code
        taskUseCase.updateTask(entity, null)
        refresh()
    }

    /**
     * Opens the create sheet in edit mode for [entity]; a confirmed edit writes its content,
     * priority, time, alarm and images back.
     */
    suspend fun editTask(entity: TaskEntity) {
        val sheet = taskSheetState
        sheet.visible.value = true
        if (sheet.onEdit(entity)) {
            entity.content = sheet.contentInput.value.text.trim()
            entity.priorityCode = sheet.priority.value.code
            entity.notifyTime = sheet.notifyTime.value
            entity.notifyEnable = if (sheet.notifyEnabled.value) 1 else 0
            taskUseCase.updateTask(entity, sheet.files.toList())
        }
        sheet.visible.value = false
    }
}

/**
 * Opens the create sheet with [priority] and keeps it open for one task after another: each
 * confirmed input becomes a task of the folder shown. Closing the sheet ends it.
 */
suspend fun startAddTask(
    priority: TaskEntity.Priority,
    taskModel: TaskViewModel,
    onDone: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    val sheet = taskModel.taskSheetState
    sheet.visible.value = true
    var created = false
    try {
        sheet.onAdd(priority, taskModel.currentFolder) {
            taskModel.createTask(
                sheet.contentInput.value.text,
                sheet.priority.value,
                sheet.notifyTime.value,
                sheet.notifyEnabled.value,
                sheet.files.toList(),
            )
            created = true
            true
        }
    } finally {
        // The sheet also goes when the page that asked for it leaves.
        sheet.visible.value = false
    }
    if (created) onDone() else onCancel()
}
