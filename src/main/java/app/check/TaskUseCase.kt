/*
 * Keeps the signed-in user's to-do tasks and their folders in memory for a Compose UI and writes
 * changes through to the repositories. fetchTaskData has to run first. It loads the user's tasks
 * into taskEntities, loads the folders into folderStore, and then calls rebuildTaskFolderModels.
 * That rebuild regroups the tasks into one TaskFolderModel per folder and hands the models back to
 * folderStore. Task edits are saved through handleUpdateTaskListList, which updates the repository
 * and then asks the SyncChannel to push. Reordering inside a folder edits the model's taskTypeList
 * and then saves the id order into the folder content through refreshFolderContent.
 */
package app.check

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.alarm.FolderRepository
import app.alarm.SettingsStore
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.api.AccountInfo
import app.api.SyncDataResponse
import app.api.appxTaskSync
import app.list.base.logInfo
import app.util.CalendarUtils
import app.util.JsonConfig
import app.util.generateUniqueName
import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.domain.model.TaskListType
import com.prileza.check.list.domain.model.cursorIndex
import com.prileza.check.list.domain.model.getIndexByTaskId
import com.prileza.check.list.domain.model.getTaskByTaskId
import com.prileza.check.list.domain.model.isTaskPinned
import com.prileza.check.list.domain.model.leftList
import com.prileza.check.list.domain.model.rightList
import com.prileza.check.list.domain.room.po.FolderContentTaskIds
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

/**
 * Delegates CoroutineScope to MainScope, so the work started by launch in notifyDisplayTaskById
 * and locateTask runs on the main dispatcher.
 */
class TaskUseCase(
    taskRepo: TaskRepo,
    folderRepo: FolderRepository,
    userRepo: UserRepository,
    settingRepo: SettingsStore,
    fileDomain: FileDomain
) : CoroutineScope by MainScope() {

    private val taskRepository: TaskRepo = taskRepo
    private val folderRepository: FolderRepository = folderRepo
    private val userRepository: UserRepository = userRepo
    private val settingRepository: SettingsStore = settingRepo
    private val fileDomain: FileDomain = fileDomain

    /**
     * The content encoder casts to FolderContentTaskIds, so every task folder's content must be
     * that type. refreshUI makes folder changes made inside folderStore rebuild the task models as
     * well.
     */
    private val folderStore = FolderHolder<TaskFolderModel>(
        label = FOLDER_NAME,
        folderLastIdStoreKey = LAST_ID_KEY,
        folderType = FolderEntity.FolderType.Task,
        folderRepo = folderRepo,
        userRepo = userRepo,
        settingRepo = settingRepo,
        getFolderContentJson = {
            val dataHolder = it as FolderContentTaskIds
            JsonConfig.json.encodeToString(FolderContentTaskIds.serializer(), dataHolder)
        },
        refreshUI = { rebuildTaskFolderModels() }
    )

    private val folderEntities = folderStore.getFolderEntities()
    private val taskFolderModels = folderStore.getFolderModels()
    val selectedFolderState = folderStore.getSelectedFolderState()
    /**
     * Compose-observable snapshot list of the user's tasks. It is also handed to the SyncChannel
     * as currentList, so the channel and this class share the same list.
     */
    private val taskEntities = mutableStateListOf<TaskEntity>()
    val updateFlow = taskRepo.updateFlow
    private val userFlow: Flow<AccountInfo?> = userRepo.userInfo
    private val userIdFlow = UserIdFlow(userFlow)
    /**
     * The third argument is passed by position as null. If appxTaskSync returns null, the call is
     * turned into an empty SyncDataResponse.
     */
    private val taskSync = SyncChannel(
        label = "待办项",
        userRepo = userRepo,
        settingRepo = settingRepo,
        syncRepo = taskRepo,
        entityClz = TaskEntity::class,
        null,
        currentList = taskEntities,
        refreshUI = { rebuildTaskFolderModels() },
        appxCall = { req, time, _ -> appxTaskSync(time, req) ?: SyncDataResponse() }
    )
    /**
     * Set by notifyDisplayTaskById and locateTask. It stays null until one of them finds a task.
     */
    val selectedTaskState = mutableStateOf<TaskEntity?>(null)

    val currentFolder get() = folderStore.getSelectedFolderModel()

    private suspend fun refreshFolders() {
        folderStore.fetchAllFolderList()
    }

    /**
     * The list is cleared and refilled instead of replaced, so anything holding taskEntities,
     * including taskSync, keeps seeing the same list.
     */
    suspend fun fetchAllTask() {
        val userId = userIdFlow.first()
        val list = taskRepository.queryListByUserId(userId).sortedWith(TaskComparator())
        taskEntities.clear()
        taskEntities += list
    }

    /**
     * Tasks and folders are both loaded before the rebuild because the rebuild reads both lists.
     */
    suspend fun fetchTaskData() {
        fetchAllTask()
        refreshFolders()
        rebuildTaskFolderModels()
    }

    /**
     * Groups taskEntities by folder and rebuilds every folder model from scratch. Example: suppose
     * the folders are All, Default, A (visible) and B (hidden), and the tasks are t1 with parentId
     * A, t2 with parentId null and t3 with a parentId of no loaded folder. Then Default gets t2
     * and t3, A gets t1, B gets its own tasks, and All gets t1, t2 and t3 only if Default is
     * visible.
     */
    private fun rebuildTaskFolderModels() {
        val folderSet = folderEntities.associateBy { it.id }
        var taskAllFolder: FolderEntity? = null
        val taskFolderMap = folderEntities.associateWith { model ->
            when {
                isAllTasksFolder(model) -> {
                    taskAllFolder = model
                    emptyList()
                }

                // A task goes to the default folder if its parentId is null or names a folder that
                // is not loaded. This keeps tasks of deleted folders visible.
                isDefaultFolder(model) -> taskEntities.filter { it.parentId?.let(folderSet::get) == null }

                else -> taskEntities.filter { it.parentId == model.id }
            }
        }.toMutableMap()
        // The "all tasks" folder collects the tasks of every visible folder
        val allTasksFolder = taskAllFolder
        // All's entry is filled only after the map is built because it needs every other folder's
        // list. Its own list is still empty at that point, so it adds nothing to itself.
        if (allTasksFolder != null) {
            taskFolderMap[allTasksFolder] = taskFolderMap
                .filterKeys { it.visible }
                .flatMap { it.value }
        }
        val folderList = taskFolderMap.map { (folderEntity, taskEntityList) ->
            val taskFolderModel = TaskFolderModel(folderEntity)
            val folderContent = folderEntity.content as FolderContentTaskIds
            // Splits the folder's tasks into a pinned part, the rest, and the checked tasks, using
            // the saved topIds and ids orders.
            val (top, rest, checkedList) = FolderEntity.getSortedTaskEntities(
                taskEntityList,
                folderContent.ids,
                folderContent.topIds
            )
            // Cursor separates the pinned tasks from the rest. Example: top [a] and rest [b, c]
            // give [a, Cursor, b, c]. leftList and rightList later read back the two sides.
            val taskTypeList = top.map(TaskListType::Task) + listOf(TaskListType.Cursor) + rest.map(TaskListType::Task)
            taskFolderModel.taskTypeList.addAll(taskTypeList)
            taskFolderModel.taskCheckedList.addAll(checkedList)
            // Groups the folder's tasks by priority by appending each task to the list for its
            // priority.
            taskFolderModel.getTaskEntities().forEach { task ->
                taskFolderModel.taskFourMap[task.priority] =
                    taskFolderModel.taskFourMap[task.priority].orEmpty() + task
            }
            taskFolderModel
        }
        saveTaskFolders(folderList)
    }

    private fun saveTaskFolders(folders: List<TaskFolderModel>) {
        folderStore.updateFolderModels(folders.toMutableList())
    }

    fun getTaskFolderModelsList() = taskFolderModels

    suspend fun queryAllTasks(): List<TaskEntity> {
        return taskRepository.queryAllTasks()
    }

    /**
     * Only sets the flag and saves. The tasks stay in taskEntities.
     */
    suspend fun markTasksDeleted(list: List<TaskEntity>) {
        list.forEach { task ->
            task.isDelete = 1
        }
        handleUpdateTaskListList(list)
    }

    suspend fun handleInsertTask(task: TaskEntity) {
        taskRepository.insertTask(task)
        syncTaskEntities()
    }

    suspend fun moveTasksToTrash(list: List<TaskEntity>) {
        list.forEach { task ->
            task.isTrashed = 1
        }
        handleUpdateTaskListList(list)
    }

    /**
     * One timestamp is used for the whole batch, so every task in it gets the same update time.
     * The repository write comes before trySend so the sync sees the saved rows.
     */
    suspend fun handleUpdateTaskListList(list: List<TaskEntity>) {
        val current = CalendarUtils.nowMillis()
        list.forEach { task ->
            task.setUpdateTimeAndNotify(current)
        }
        taskRepository.updateEntities(list)
        syncTaskEntities()
    }

    /**
     * The all-tasks folder is whichever entity folderStore reports as its default folder.
     */
    fun isAllTasksFolder(folderEntity: FolderEntity): Boolean = folderStore.isDefaultFolderEntity(folderEntity)

    /**
     * The default folder here is the one folderStore reports as unclassified.
     */
    fun isDefaultFolder(folderEntity: FolderEntity): Boolean = folderStore.isUnclassifiedFolderEntity(folderEntity)

    suspend fun moveFolder(from: Int, to: Int) {
        folderStore.moveFolder(from, to)
    }

    suspend fun bringFolderToTop(index: Int) {
        folderStore.moveFolderAfterSystemFolders(index)
    }

    suspend fun moveTasksToFolder(target: TaskFolderModel, list: List<TaskEntity>) {
        // Moving a task into the default folder clears its parentId, which the rebuild also groups
        // into that folder.
        val newParentId = if (isDefaultFolder(target.folderEntity)) null else target.folderEntity.id
        val currentTimestamp = Clock.System.now().toEpochMilliseconds()
        list.forEach { task ->
            task.parentId = newParentId
            task.setUpdateTimeAndNotify(currentTimestamp)
        }
        // Rebuilding before the repository write updates the folder models before the save runs.
        rebuildTaskFolderModels()
        handleUpdateTaskListList(list)
    }

    /**
     * Works asynchronously on MainScope. An unknown id leaves the selection unchanged.
     */
    fun notifyDisplayTaskById(taskId: String) {
        launch {
            val task = queryTaskById(taskId) ?: return@launch
            selectedTaskState.value = task
        }
    }

    /**
     * Opens the folder that holds the task, with the same fallback as checkTask: a missing or
     * unknown parentId resolves to the default folder. The task is then the selected one, which
     * the task list scrolls to and flashes. An unknown id changes nothing.
     */
    fun locateTask(taskId: String) {
        launch {
            val task = queryTaskById(taskId) ?: return@launch
            val folder = taskFolderModels.find { it.id == task.parentId }
                ?: taskFolderModels.find { isDefaultFolder(it.folderEntity) }
            if (folder != null) selectFolder(folder.id)
            selectedTaskState.value = task
        }
    }

    /**
     * Pinned tasks sit before Cursor. The cursor index is read after the removal. Example:
     * unpinning a in [a, Cursor, b] gives [Cursor, b], Cursor at 0, so a goes to index 1, giving
     * [Cursor, a, b]. Pinning b in [a, Cursor, b] gives [b, a, Cursor]. Does nothing if no folder
     * is selected.
     */
    suspend fun toggleTaskPinned(taskId: String) {
        val folderModel = currentFolder ?: return
        val taskTypeList = folderModel.taskTypeList
        val pinned = taskTypeList.isTaskPinned(taskId)
        val taskIndex = taskTypeList.getIndexByTaskId(taskId)
        val taskItem = taskTypeList.removeAt(taskIndex)
        if (!pinned) {
            taskTypeList.add(0, taskItem)
        } else {
            taskTypeList.add(taskTypeList.cursorIndex() + 1, taskItem)
        }
        refreshFolderContent()
    }

    /**
     * Same as pinning, but it does nothing for an id that is not in the current folder, and a task
     * already on top simply stays there.
     */
    suspend fun moveTaskToTop(taskId: String) {
        val folderModel = currentFolder ?: return
        val taskList = folderModel.taskTypeList
        val task = taskList.getTaskByTaskId(taskId) ?: return
        taskList.remove(task)
        taskList.add(0, task)
        refreshFolderContent()
    }

    /**
     * Puts the task first among the unpinned tasks, for example [a, b, Cursor, c] with a becomes
     * [b, Cursor, a, c].
     */
    suspend fun moveTaskAfterCursor(taskId: String) {
        val folderModel = currentFolder ?: return
        val taskList = folderModel.taskTypeList
        val task = taskList.getTaskByTaskId(taskId) ?: return
        taskList.remove(task)
        taskList.add(taskList.cursorIndex() + 1, task)
        refreshFolderContent()
    }

    suspend fun withFolderLock(block: () -> Unit) {
        folderStore.syncFolderData(block)
    }

    suspend fun withTaskSync(block: () -> Unit) {
        taskSync.post(block)
    }

    suspend fun queryTaskById(id: String): TaskEntity? {
        return taskRepository.findTask(id)
    }

    suspend fun queryTrashedList(): List<TaskEntity> {
        val key = userIdFlow.first()
        return taskRepository.queryTrashedByUserId(key)
    }

    suspend fun renameTaskFolder(newName: String, target: FolderEntity) {
        folderStore.renameFolder(newName, target)
        rebuildTaskFolderModels()
    }

    /**
     * A system folder as the target gives a null parentId, so the tasks land in the default
     * folder. The tasks are added back to taskEntities so the rebuild shows them at once.
     */
    suspend fun restoreTasksToFolder(target: TaskFolderModel, list: List<TaskEntity>) {
        val folderId = if (target.isSystemFolder()) null else target.id
        list.forEach { task ->
            task.parentId = folderId
            task.isTrashed = 0
        }
        taskEntities.addAll(list)
        rebuildTaskFolderModels()
        handleUpdateTaskListList(list)
    }

    fun selectFolder(folderId: String) {
        folderStore.setSelectedFolderId(folderId)
    }

    suspend fun setTaskFolderVisible(visible: Boolean, target: FolderEntity) {
        folderStore.updateFolderVisible(visible, target)
        rebuildTaskFolderModels()
    }

    /**
     * Starts the task channel's background sync and then resets the folder holder.
     */
    fun resetTaskSync() {
        taskSync.startBackgroundSync()
        folderStore.resetFolders()
    }

    /**
     * Saves a folder model's order into its content. Tasks left of Cursor become topIds and tasks
     * right of it become ids. An unknown or null folderId does nothing. forceRefresh false is
     * passed to the folder holder as ignoreSync true. The casts expect only Task items on each
     * side of Cursor.
     */
    suspend fun refreshFolderContent(
        folderId: String? = currentFolder?.id,
        forceRefresh: Boolean = true
    ) {
        val folderModel = taskFolderModels.find { it.id == folderId } ?: return
        val folderEntity = folderModel.folderEntity
        val taskTypeList = folderModel.taskTypeList
        val taskTopList = taskTypeList.leftList()
        val taskBottomList = taskTypeList.rightList()
        folderStore.updateFolderContent(
            folderEntity = folderEntity,
            ignoreSync = !forceRefresh
        ) { folderContent ->
            folderContent as FolderContentTaskIds
            val topIds = taskTopList.map { (it as TaskListType.Task).taskEntity.id }
            folderContent.topIds = topIds
            val ids = taskBottomList.map { (it as TaskListType.Task).taskEntity.id }
            folderContent.ids = ids
        }
    }

    suspend fun syncTasks() {
        taskSync.send()
    }

    suspend fun reloadFolders() {
        folderStore.syncFolders()
    }

    /**
     * Flips the checked flag and moves the task between the folder's lists. A newly checked task
     * goes first in taskCheckedList. An unchecked task goes to the end of taskTypeList, after
     * Cursor, so it returns unpinned. If no folder or default folder is found, nothing is toggled.
     */
    suspend fun checkTask(taskEntity: TaskEntity) {
        val folder = taskFolderModels.find { it.id == taskEntity.parentId }
            ?: taskFolderModels.find { isDefaultFolder(it.folderEntity) }
            ?: return
        val folderId = folder.id
        val taskList = folder.taskTypeList
        val checkedTasks = folder.taskCheckedList
        taskEntity.checkedBool = !taskEntity.checkedBool
        if (taskEntity.checkedBool) {
            taskList.removeAt(taskList.getIndexByTaskId(taskEntity.id))
            checkedTasks.add(0, taskEntity)
        } else {
            checkedTasks.remove(taskEntity)
            taskList.add(TaskListType.Task(taskEntity))
        }
        // The folder order is saved before the task, so both lists change before the task row is
        // written.
        refreshFolderContent(folderId)
        saveTaskEntity(taskEntity)
    }

    /**
     * Reads every task from the repository, not just taskEntities, and passes them to the shared
     * task listener.
     */
    suspend fun syncTaskNotification() {
        logInfo("syncTaskNotification task 同步当前提醒到队列 -->")
        val tasks = queryAllTasks()
        TaskListenerHolder.taskListener.invoke(tasks)
    }

    /**
     * Clearing both lists before the rebuild leaves no folder models.
     */
    fun clearAll() {
        taskEntities.clear()
        folderStore.clearFolderEntities()
        rebuildTaskFolderModels()
    }

    suspend fun reloadFolderEntities() {
        folderStore.transformFolderData()
    }

    /**
     * The generated id keys both the task and its draft images. A null or false notifyEnable is
     * stored as 0, and the content is trimmed. The task is put first in taskEntities, then
     * inserted, and the models are rebuilt after the insert.
     */
    suspend fun createTask(
        content: String,
        priority: TaskEntity.Priority,
        notifyTime: Long?,
        notifyEnable: Boolean?,
        folderId: String?,
        images: List<DraftImageItem>? = null
    ): TaskEntity {
        val key = userIdFlow.first()
        val id = generateUniqueName()
        val files = fileDomain.addDraftModelListToFileIds(id, images)
        val priority = priority.code
        val notifyEnable = if (notifyEnable == true) 1 else 0
        val taskEntity = TaskEntity(
            id = id,
            userId = key,
            content = content.trim(),
            priorityCode = priority,
            notifyTime = notifyTime,
            notifyEnable = notifyEnable,
            files = files,
            parentId = folderId
        )
        taskEntities.add(0, taskEntity)
        handleInsertTask(taskEntity)
        rebuildTaskFolderModels()
        return taskEntity
    }

    fun syncTaskEntities() {
        taskSync.trySend()
    }

    suspend fun createTaskFolder(folderName: String) {
        folderStore.insertFolder(folderName)
        rebuildTaskFolderModels()
    }

    fun resetFolderCache() {
        folderStore.flushFolderSync()
    }

    /**
     * The folder models still hold their tasks after the folders are removed, so the tasks are
     * collected from them. The tasks are then dropped from memory and moved to the trash.
     */
    suspend fun deleteFolderModel(folderModelList: List<TaskFolderModel>) {
        folderStore.removeUserFolders(folderModelList)
        val list = mutableListOf<TaskEntity>()
        folderModelList.forEach { taskFolderModel ->
            val taskEntities = taskFolderModel.getTaskEntities()
            list.addAll(taskEntities)
        }
        taskEntities.removeAll(list)
        rebuildTaskFolderModels()
        moveTasksToTrash(list)
    }

    /**
     * The timestamp set here is set again by handleUpdateTaskListList. The rebuild runs after the
     * repository write.
     */
    suspend fun saveTaskEntity(taskEntity: TaskEntity) {
        val currentTimestamp = Clock.System.now().toEpochMilliseconds()
        taskEntity.setUpdateTimeAndNotify(currentTimestamp)
        handleUpdateTaskListList(listOf(taskEntity))
        rebuildTaskFolderModels()
    }

    /**
     * The current folder's content is saved again after the rebuild so that it no longer lists the
     * removed ids, and then the tasks are moved to the trash.
     */
    suspend fun deleteTaskEntities(list: List<TaskEntity>) {
        taskEntities.removeAll(list)
        rebuildTaskFolderModels()
        refreshFolderContent()
        moveTasksToTrash(list)
    }

    /**
     * A null holderList leaves the task's files unchanged. A non-null one, even an empty one,
     * replaces them with the ids built from it.
     */
    suspend fun updateTask(taskEntity: TaskEntity, holderList: List<DraftImageItem>?) {
        if (holderList != null) {
            val newFileIds = fileDomain.pickDraftModelListToFileIds(
                targetId = taskEntity.id,
                fileIdsStr = taskEntity.files,
                images = holderList
            )
            taskEntity.files = newFileIds
        }
        saveTaskEntity(taskEntity)
    }

    /**
     * Deletes the tasks' files first, then marks the tasks deleted. The rows are flagged, not
     * removed.
     */
    suspend fun deleteTaskForever(list: List<TaskEntity>) {
        val targets = list.map { it.id }
        fileDomain.deleteFilesByTargetIds(targets)
        markTasksDeleted(list)
    }

    companion object {

        /**
         * Passed to the folder holder as folderLastIdStoreKey.
         */
        const val LAST_ID_KEY = "KEY_TASK_FOLDER_LAST_ID"

        private const val FOLDER_NAME = "待办项文件夹"

    }

}
