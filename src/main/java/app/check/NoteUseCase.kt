/*
 * Keeps the in-memory note list, tag set and per-folder note groups that the Compose UI observes,
 * and sends each edit to the note repository and the note sync channel. Folder data lives in a
 * FolderHolder and note sync in a SyncChannel. Both are given rebuildDerivedState as their refresh
 * hook, so any change to notes or folders regroups the notes under their folders. Edit methods
 * change entities in memory, regroup, and persist through handleUpdateNoteList or
 * handleInsertNote, which also nudge the sync channel. Note drafts are stored as JSON in
 * CheckWidgetStore under a key that carries the current user's uid.
 */
package app.check

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.SyncDataResponse
import app.api.appxNoteSync
import app.note.sheet.NoteDraft
import app.prefs.CheckWidgetStore
import app.util.CalendarUtils
import app.util.generateUniqueName
import app.util.json

import com.prileza.check.list.domain.model.NoteFolderModel
import com.prileza.check.list.domain.room.po.FileEntity
import com.prileza.check.list.domain.room.po.FolderContentNoteIds
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.domain.room.po.getTagList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * The class is its own CoroutineScope, delegated to MainScope, so coroutines started on it run on
 * the main dispatcher.
 */
class NoteUseCase(
    private val noteRepo: NoteRepoImpl,
    private val folderRepo: FolderRepository,
    private val userRepo: UserRepository,
    private val settingRepo: SettingsStore,
    private val fileDomain: FileDomain,
) : CoroutineScope by MainScope() {

    /**
     * The folder content lambda casts to FolderContentNoteIds before encoding, so any other
     * content type throws ClassCastException. refreshUI points back at rebuildDerivedState, so
     * folder changes regroup the notes.
     */
    private val folderManager = FolderHolder<NoteFolderModel>(
        label = "笔记文件夹",
        folderLastIdStoreKey = NOTE_FOLDER_LAST_ID_KEY,
        folderType = FolderEntity.FolderType.Note,
        folderRepo = folderRepo,
        userRepo = userRepo,
        settingRepo = settingRepo,
        getFolderContentJson = { json.encodeToString(it as FolderContentNoteIds) },
        refreshUI = { rebuildDerivedState() }
    )

    /**
     * rebuildDerivedState uses this list to build the id lookup and the per-folder note lists.
     */
    private val folders: SnapshotStateList<FolderEntity> = folderManager.getFolderEntities()
    val folderModels: SnapshotStateList<NoteFolderModel> = folderManager.getFolderModels()
    val folderName: MutableState<String> = folderManager.getSelectedFolderState()

    /**
     * This list is filled by syncFiles during fetchNoteData.
     */
    val fileEntities: SnapshotStateList<FileEntity> = fileDomain.fileList

    val currentNoteId = mutableStateOf<String?>(null)

    /**
     * Holds the active notes, newest first after fetchAllNotes; createNote keeps that order by
     * inserting at index 0. The same list is handed to noteStore as currentList.
     */
    val notes = mutableStateListOf<NoteEntity>()
    /**
     * This is a plain set, not snapshot state, so changing it does not trigger recomposition.
     * rebuildDerivedState clears and refills it on every call.
     */
    val tags = mutableSetOf<String>()

    private val userFlow = userRepo.userInfo
    private val userIdFlow = UserIdFlow(userFlow)
    /**
     * The value is null when there is no user. getNoteStoreEntityKey then produces a key ending in
     * "_null".
     */
    private val userKeyFlow: Flow<String?> = userFlow.map { it?.uid }

    /**
     * appxCall ignores its third argument. It falls back to an empty SyncDataResponse when
     * appxNoteSync returns null, so sync never receives a null response.
     */
    private val noteStore = SyncChannel(
        label = "笔记",
        userRepo = userRepo,
        settingRepo = settingRepo,
        syncRepo = noteRepo,
        entityClz = NoteEntity::class,
        anchor = null,
        currentList = notes,
        refreshUI = { rebuildDerivedState() },
        appxCall = { req, time, _ -> appxNoteSync(time, req) ?: SyncDataResponse() },
    )
    /**
     * This is only the base key. Drafts are stored under base + "_" + uid, and
     * migrateNoteStoreEntity alone reads the bare base key.
     */
    private val noteStoreEntityKey = "KEY_NOTE_STORE_ENTITY"

    /**
     * 构造 folderModels
     */
    private fun setFolderModels(list: MutableList<NoteFolderModel>) {
        folderManager.updateFolderModels(list)
    }

    private fun isRootFolder(entity: FolderEntity): Boolean {
        return folderManager.isDefaultFolderEntity(entity)
    }

    /**
     * System folders are the default (root) folder plus the unclassified folder.
     * rebuildDerivedState tests isRootFolder first, so its system branch only ever matches the
     * unclassified folder.
     */
    private fun isSystemFolder(entity: FolderEntity): Boolean {
        return folderManager.isDefaultFolderEntity(entity) || folderManager.isUnclassifiedFolderEntity(entity)
    }

    /**
     * 重命名笔记文件夹
     */
    suspend fun renameNoteFolder(name: String, entity: FolderEntity) {
        folderManager.renameFolder(name, entity)
        rebuildDerivedState()
    }

    /**
     * 更新隐藏文件夹的状态
     */
    suspend fun setNoteFolderVisible(visible: Boolean, entity: FolderEntity) {
        folderManager.updateFolderVisible(visible, entity)
        rebuildDerivedState()
    }

    /**
     * 创建笔记文件夹
     */
    suspend fun createNoteFolder(name: String) {
        folderManager.insertFolder(name)
        rebuildDerivedState()
    }

    /**
     * 删除笔记文件夹
     */
    suspend fun deleteFolderModels(folderModelList: List<NoteFolderModel>) {
        // The notes to trash are taken from the models' noteEntities lists, which
        // rebuildDerivedState built. For example, deleting folder A holding n1 and n2 removes both
        // from notes, regroups, then persists them with isTrashed = 1.
        folderManager.removeUserFolders(folderModelList)
        val list = mutableListOf<NoteEntity>()
        for (i in folderModelList) {
            list.addAll(i.noteEntities)
        }
        notes.removeAll(list)
        rebuildDerivedState()
        // 移动到回收站
        trashNotes(list)
    }

    /**
     * 加载文件夹列表
     */
    private suspend fun loadFolders() {
        folderManager.fetchAllFolderList()
    }

    /**
     * 派发更新模型更改
     */
    private fun rebuildDerivedState() {
        // Tags are the union of every note's tag list, so a tag used by several notes appears
        // once.
        tags.clear()
        tags += notes.flatMap { it.getTagList() }

        // This id lookup detects notes whose parentId points at a folder that no longer exists;
        // those notes fall into the unclassified group.
        val folderMap = folders.associateBy { it.id }
        var rootFolder: FolderEntity? = null
        // The map is built in the order of folders, and the models keep that order. The root
        // folder first gets an empty list and is remembered for the pass below.
        val folderEntityEntityMap = folders
            .associate { folder ->
                val list = when {
                    isRootFolder(folder) -> {
                        rootFolder = folder
                        emptyList<NoteEntity>()
                    }

                    // 没有文件夹或所属文件夹已不存在的笔记
                    isSystemFolder(folder) -> notes.filter {
                        it.parentId == null || folderMap[it.parentId] == null
                    }

                    else -> notes.filter { it.parentId == folder.id }
                }
                Pair(folder, list)
            }
            .toMutableMap()
        // 处理 默认文件夹
        rootFolder?.let { root ->
            val uncategoryList = folderEntityEntityMap
                .filter { it.key.visible == true }
                .flatMap { entry -> entry.value }
            folderEntityEntityMap[root] = uncategoryList
        }
        // Every call creates fresh NoteFolderModel objects with new lists, so no model is reused
        // between rebuilds.
        setFolderModels(folderEntityEntityMap.map { entry ->
            val folderEntity = entry.key
            val noteEntities = entry.value
            val folderModel = NoteFolderModel(folderEntity, ArrayList())
            folderModel.noteEntities += noteEntities
            folderModel
        }.toMutableList())
    }


    fun resetFolders() {
        folderManager.flushFolderSync()
    }

    /**
     * 移动文件夹
     */
    suspend fun reorderFolders(fromIndex: Int, toIndex: Int) {
        folderManager.moveFolder(fromIndex, toIndex)
    }

    /**
     * 置顶文件夹
     */
    suspend fun bringFolderToTop(index: Int) {
        folderManager.moveFolderAfterSystemFolders(index)
    }

    /**
     * 将笔记添加到指定文件夹
     */
    suspend fun addNotesToFolder(folderModel: NoteFolderModel, list: MutableList<NoteEntity>) {
        // A system target stores parentId null, so the notes land in the unclassified group.
        // isTrashed is reset to 0, and the notes are appended to notes and persisted with a new
        // updateTime.
        val pid = if (folderModel.isSystemFolder()) null else folderModel.id
        for (note in list) {
            note.parentId = pid
            note.isTrashed = 0
        }
        notes.addAll(list)
        rebuildDerivedState()
        handleUpdateNoteList(list)
    }

    /**
     * 将笔记移动到指定文件夹
     */
    suspend fun moveNotesToFolder(folderModel: NoteFolderModel, list: List<NoteEntity>) {
        // The notes stay in notes; only parentId changes, and the regroup moves them to the target
        // folder's model.
        var pid: String? = folderModel.folderEntity.id
        if (isSystemFolder(folderModel.folderEntity)) {
            pid = null
        }
        val date = CalendarUtils.nowMillis()
        for (note in list) {
            note.parentId = pid
            note.updateTime = date
        }
        rebuildDerivedState()
        handleUpdateNoteList(list)
    }

    /**
     * 更新笔记内容
     */
    suspend fun updateNoteContent(
        note: String,
        alarmStamp: Long? = null,
        tags: MutableList<String>? = null,
        fileList: List<DraftImageItem>,
        entity: NoteEntity,
        update: Boolean
    ) {
        // fileDomain turns the draft images and the note's current file ids into the new id list.
        // markTime is always overwritten, so a null alarmStamp clears it. tags replace the stored
        // JSON only when non-null.
        val fileIdList = fileDomain
            .pickDraftModelListToFileIds(entity.id, entity.files, fileList)
        entity.content = note
        entity.markTime = alarmStamp
        entity.files = fileIdList
        if (tags != null)
            entity.tags = json.encodeToString(tags)
        // With update false, the entity is still written, but updateTime is kept and sync is not
        // notified.
        handleUpdateNoteList(listOf(entity), update)

        rebuildDerivedState()
    }

    /**
     * 获取笔记和文件夹的数据文件
     */
    suspend fun fetchNoteData() {
        // Notes are loaded before folders and files so the final regroup uses the freshly loaded
        // data.
        fetchAllNotes()
        loadFolders()
        syncFiles()
        rebuildDerivedState()
    }

    /** 加载当前用户的全部笔记 */
    private suspend fun fetchAllNotes() {
        val userId = userIdFlow.first()
        // The current user's active notes replace the whole in-memory list, sorted by updateTime
        // with the newest first.
        val list = noteRepo
            .getActive(userId)
            .sortedByDescending { it.updateTime }
        notes.clear()
        notes += list
    }

    // 同步所有文件
    private suspend fun syncFiles() {
        fileDomain.fetchAllFiles()
    }

    /**
     * 更新一个项目
     */
    suspend fun updateNoteEntity(entity: NoteEntity, update: Boolean) {
        handleUpdateNoteList(listOf(entity), update)
        rebuildDerivedState()
    }

    /**
     * Reads from the repository, unlike findNoteById, which only searches the in-memory active
     * list.
     */
    suspend fun loadNoteById(id: String): NoteEntity? {
        return noteRepo.findById(id)
    }

    // 创建笔记
    suspend fun createNote(
        content: String,
        folderId: String?,
        markTime: Long? = null, // 时间戳
        tags: MutableList<String>? = null,
        images: MutableList<DraftImageItem>? = null,
    ): NoteEntity {
        val userId = userIdFlow.first()
        // The id is generated first so the attached images can be linked to the new note's id.
        val entityId = generateUniqueName()
        val fileIdList = fileDomain.addDraftModelListToFileIds(entityId, images)
        // Null tags store null. Otherwise the list is stored as a JSON array string.
        val jsonTag = if (tags == null) null else json.encodeToString(tags)

        val noteEntity = NoteEntity(
            entityId,
            userId,
            folderId,
            content.trim(),
            jsonTag,
            fileIdList,
            markTime = markTime
        )

        notes.add(0, noteEntity)
        handleInsertNote(noteEntity)
        rebuildDerivedState()
        return noteEntity
    }

    /**
     * When update is true, every note in the batch gets the same timestamp, is written, and sync
     * is notified. When it is false, the notes are only written.
     */
    private suspend fun handleUpdateNoteList(list: List<NoteEntity>, update: Boolean = true) {
        if (update) {
            val date = CalendarUtils.nowMillis()
            for (noteEntity in list) {
                noteEntity.updateTime = date
            }
        }
        noteRepo.updateEntities(list)
        if (update) {
            notifyNoteStoreChanged()
        }
    }

    private suspend fun handleInsertNote(note: NoteEntity) {
        noteRepo.insert(note)
        notifyNoteStoreChanged()
    }

    private suspend fun markDeleted(list: List<NoteEntity>) {
        for (i in list) {
            // The flag is persisted through handleUpdateNoteList, so updateTime is bumped and sync
            // is notified.
            i.isDelete = 1
        }
        handleUpdateNoteList(list)
    }

    suspend fun migrateNoteStoreEntity() {
        val noteStoreKey = noteStoreEntityKey
        // The draft under the bare key is read once. An empty string means no draft, and malformed
        // JSON makes decodeFromString throw.
        val result = CheckWidgetStore.instance
            .observeString(noteStoreKey)
            .map { value ->
                value.takeIf { it.isNotEmpty() }?.let { json.decodeFromString(NoteDraft.serializer(), it) }
            }
            .first()
        // A found draft is re-saved under the per-user key, and the old key is blanked with "" so
        // later runs find nothing.
        if (result != null) {
            setNoteStoreEntity(result)
            CheckWidgetStore.instance
                .putString(noteStoreKey, "")
        }
    }

    /**
     * 设置当前草稿
     */
    suspend fun setNoteStoreEntity(entity: NoteDraft) {
        val noteStoreEntityKey = getNoteStoreEntityKey()
        CheckWidgetStore.instance
            .putString(
                noteStoreEntityKey,
                json.encodeToString(entity)
            )
    }

    fun getNoteStoreEntityFlow(): Flow<NoteDraft?> {
        // The key is resolved once, when the flow is created. If the user changes later, the flow
        // keeps watching the old user's key. An empty stored value is emitted as null.
        val key = runBlocking { getNoteStoreEntityKey() }
        return CheckWidgetStore.instance.observeString(key)
            .map { value ->
                value.takeIf { it.isNotEmpty() }?.let { json.decodeFromString(NoteDraft.serializer(), it) }
            }
    }

    suspend fun getNoteStoreEntityKey(): String {
        val userId = userKeyFlow.first()
        // Example: uid "u1" gives "KEY_NOTE_STORE_ENTITY_u1".
        return noteStoreEntityKey + "_" + userId
    }

    /**
     * 将这些笔记项目移动到回收站
     */
    private suspend fun trashNotes(list: List<NoteEntity>) {
        for (note in list) {
            note.isTrashed = 1
        }
        handleUpdateNoteList(list)
    }

    /**
     * 将这些笔记项目彻底删除
     */
    suspend fun deleteNoteForever(list: List<NoteEntity>) {
        val idList = list.map { it.id }
        // Attached files are deleted by note id before the notes are flagged with isDelete = 1.
        fileDomain.deleteFilesByTargetIds(idList)
        markDeleted(list)
    }

    /** 移除笔记，视为移动到回收站*/
    suspend fun moveNotesToTrash(list: List<NoteEntity>) {
        // The notes leave the in-memory list and are regrouped before the trash flag is written.
        notes.removeAll(list)
        rebuildDerivedState()
        trashNotes(list)
    }

    suspend fun queryTrashedList(): List<NoteEntity> {
        val userId = userIdFlow.first()
        return noteRepo.getTrashed(userId)
    }

    /**
     * 置顶笔记
     */
    suspend fun pinNote(id: String) {
        // This only acts when a folder is selected. The id is prepended and distinct keeps the
        // first occurrence, so [b, a] becomes [a, b, a] and then [a, b]; re-pinning moves an id to
        // the front.
        val folder = currentFolder
        folder?.let {
            val folderEntity = folder.folderEntity
            folderManager.updateFolderContent(folderEntity) { c ->
                val ids = c as FolderContentNoteIds
                val topIds = ids.topIds.toMutableList()
                topIds.add(0, id)
                ids.topIds = topIds.distinct()
            }
        }
    }

    /**
     * 取消置顶笔记
     */
    suspend fun unpinNote(id: String) {
        val folder = currentFolder
        folder?.let {
            val folderEntity = folder.folderEntity
            folderManager.updateFolderContent(folderEntity) { c ->
                val ids = c as FolderContentNoteIds
                val topIds = ids.topIds.toMutableList()
                // remove drops only the first match, and distinct then collapses any remaining
                // duplicates. For example, [a, b] becomes [b].
                topIds.remove(id)
                ids.topIds = topIds.distinct()
            }
        }
    }

    fun notifyNoteStoreChanged() {
        // Every insert and every updating write ends here.
        noteStore.trySend()
    }

    /**
     * 移除所有笔记
     */
    fun clearAllNotes() {
        // Once notes and folder entities are cleared, the regroup leaves the tags and folder
        // models empty.
        notes.clear()
        folderManager.clearFolderEntities()
        rebuildDerivedState()
    }

    fun selectFolder(folderId: String) {
        folderManager.setSelectedFolderId(folderId)
    }

    fun resetStores() {
        noteStore.startBackgroundSync()
        folderManager.resetFolders()
    }

    suspend fun runFolderAction(
        action: () -> Unit
    ) {
        folderManager.syncFolderData(action)
    }

    suspend fun runNoteAction(
        action: () -> Unit
    ) {
        noteStore.post(action)
    }

    suspend fun refreshNoteStore() {
        noteStore.send()
    }

    suspend fun migrateFolders() {
        folderManager.syncFolders()
    }

    fun findNoteById(id: String): NoteEntity? {
        return notes.find { it.id == id }
    }

    suspend fun resetFolderState() {
        folderManager.transformFolderData()
    }

    companion object {
        const val NOTE_FOLDER_LAST_ID_KEY = "KEY_NOTE_FOLDER_LAST_ID"
    }

    /**
     * The selected model is read fresh from folderManager on each access. pinNote and unpinNote
     * act on whatever it returns.
     */
    val currentFolder: NoteFolderModel?
        get() {
            return folderManager.getSelectedFolderModel()
        }
}
