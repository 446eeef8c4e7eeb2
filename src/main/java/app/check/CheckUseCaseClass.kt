package app.check

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.util.CalendarUtils
import app.api.SyncDataResponse
import app.api.appxCheckRecordSync
import app.api.appxCheckSync
import app.util.JsonConfig
import com.prileza.check.list.domain.room.po.FolderContentCheckIds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.prileza.check.list.domain.model.CheckFolderModel
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Checklists and their records for the signed-in user (or for no user when signed out). The
 * loaded checklists are kept in checkEntities; every write goes to the database first.
 */
class CheckUseCase(
    private val userRepo: UserRepository,
    private val settingsStore: SettingsStore,
    private val networkMonitor: NetworkMonitor,
    private val checkTempRepo: CheckTempRepo,
    private val alarmRepo: AlarmRepo,
    private val checkRecordRepo: CheckRecordRepo,
    private val folderRepo: FolderRepository,
    private val profileRepository: ProfileRepository,
) : CoroutineScope by MainScope() {

    private val syncMutex = Mutex()

    private val checkEntities = mutableStateListOf<CheckEntity>()

    val currentFolderId: MutableState<String?> = mutableStateOf(null)

    private suspend fun currentUserId(): String? = userRepo.userInfo.first()?.userId

    // Id of the record a notification points at; null when the history page was opened otherwise.
    private val notifyRecordId: MutableState<String?> = mutableStateOf(null)

    fun getCurrentKey(): MutableState<String?> = notifyRecordId

    // Id of the last check record deleted, so open lists can drop it.
    private val lastDeleteRecordId = MutableStateFlow<String?>(null)

    fun getFolderIdFlow(): StateFlow<String?> = lastDeleteRecordId

    private val folderHolder = FolderHolder<CheckFolderModel>(
        label = "检查文件夹",
        folderLastIdStoreKey = LAST_ID_KEY,
        folderType = FolderEntity.FolderType.Check,
        folderRepo = folderRepo,
        userRepo = userRepo,
        settingRepo = settingsStore,
        getFolderContentJson = { JsonConfig.json.encodeToString(FolderContentCheckIds.serializer(), it as FolderContentCheckIds) },
        refreshUI = { rebuildFolderModels() }
    )

    val folderList: SnapshotStateList<CheckFolderModel> = folderHolder.getFolderModels()

    private val checkRecordStore = SyncChannel(
        label = "检查记录",
        userRepo = userRepo,
        settingRepo = settingsStore,
        syncRepo = checkRecordRepo,
        entityClz = CheckRecordEntity::class,
        anchor = null,
        currentList = null,
        refreshUI = {},
        appxCall = { req, time, _ -> appxCheckRecordSync(time, req) ?: SyncDataResponse() }
    )

    suspend fun syncCheckRecords(list: List<CheckRecordEntity>) = checkRecordStore.send(list)

    private val checkStore = SyncChannel(
        label = "检查清单",
        userRepo = userRepo,
        settingRepo = settingsStore,
        syncRepo = networkMonitor,
        entityClz = CheckEntity::class,
        anchor = null,
        currentList = null,
        refreshUI = {},
        appxCall = { req, time, _ -> appxCheckSync(time, req) ?: SyncDataResponse() }
    )

    /** Pushes the checklists changed here and pulls the account's others; a failure is only logged. */
    suspend fun syncChecks() = syncJob<CheckEntity>("检查清单", null, {}) { checkStore.send(it) }

    /**
     * Reloads one checklist from the database into the loaded list; a deleted or missing one is
     * dropped from it.
     */
    suspend fun fetchCheckDataById(checkId: String) {
        val entity = networkMonitor.findById(checkId)
        val index = checkEntities.indexOfFirst { it.id == checkId }
        when {
            entity == null || entity.isDelete == 1 -> if (index >= 0) checkEntities.removeAt(index)
            index >= 0 -> checkEntities[index] = entity
            else -> checkEntities.add(0, entity)
        }
    }

    fun findCheckEntity(id: String): CheckEntity? = checkEntities.find { it.id == id }

    suspend fun getCheckEntityById(id: String): CheckEntity? = networkMonitor.findById(id)

    suspend fun createCheckList(
        parentEventId: String?,
        title: String,
        description: String,
        contentType: String,
        content: String,
    ): CheckEntity {
        val entity = CheckEntity(
            userId = currentUserId(),
            parentId = parentEventId,
            title = title,
            description = description,
            contentType = contentType,
            contentJson = content,
        )
        networkMonitor.insert(entity)
        checkEntities.add(0, entity)
        return entity
    }

    suspend fun updateCheckList(checkEntity: CheckEntity) {
        networkMonitor.updateAll(listOf(checkEntity))
        val index = checkEntities.indexOfFirst { it.id == checkEntity.id }
        if (index >= 0) checkEntities[index] = checkEntity
    }

    /**
     * Deletes for good: the rows stay with isDelete = 1 so the deletion can still be synced.
     */
    suspend fun deleteCheckEntityList(list: List<CheckEntity>) {
        val now = CalendarUtils.nowMillis()
        list.forEach {
            it.isDelete = 1
            it.updateTime = now
        }
        networkMonitor.updateAll(list)
        val ids = list.map { it.id }.toSet()
        checkEntities.removeAll { it.id in ids }
    }

    suspend fun queryAllCheckRecord(): List<CheckRecordEntity> =
        checkRecordRepo.listRecords(currentUserId())

    suspend fun queryCheckRecord(checkId: String): List<CheckRecordEntity> =
        checkRecordRepo.listRecordsByCheck(currentUserId(), checkId)

    suspend fun deleteCheckRecordList(list: List<CheckRecordEntity>) {
        val now = CalendarUtils.nowMillis()
        list.forEach {
            it.isDelete = 1
            it.updateTime = now
        }
        checkRecordRepo.updateEntities(list)
        list.lastOrNull()?.let { lastDeleteRecordId.value = it.id }
    }

    /**
     * Runs block while no other sync step of this use case runs.
     */
    suspend fun handleSyncData(block: () -> Unit) {
        syncMutex.withLock { block() }
    }

    suspend fun createCheckFolder(name: String) {
        val folder = FolderEntity(
            userId = currentUserId(),
            folderTypeCode = FolderEntity.FolderType.Check.code,
            title = name,
        )
        folderRepo.insertFolders(listOf(folder))
    }

    suspend fun renameFolder(name: String, folderEntity: FolderEntity) {
        folderEntity.title = name
        folderEntity.updateTime = CalendarUtils.nowMillis()
        folderRepo.updateFolders(listOf(folderEntity))
    }

    suspend fun setFolderVisible(visible: Boolean, folderEntity: FolderEntity) {
        folderEntity.isHide = if (visible) 0 else 1
        folderEntity.updateTime = CalendarUtils.nowMillis()
        folderRepo.updateFolders(listOf(folderEntity))
    }

    /**
     * Selects the folder at once; the choice is stored for the next start afterwards.
     */
    fun loadItemListByFolderId(folderId: String) {
        currentFolderId.value = folderId
        launch { folderRepo.saveSelectedFolderId(LAST_ID_KEY, folderId) }
    }

    fun syncFolder() {
        folderHolder.flushFolderSync()
    }

    suspend fun bringFolderToTop(from: Int) {
        folderHolder.moveFolderAfterSystemFolders(from)
    }

    suspend fun moveFolder(fromIndex: Int, toIndex: Int) {
        folderHolder.moveFolder(fromIndex, toIndex)
    }

    suspend fun loadFolders() {
        val list = networkMonitor.listByUserId(currentUserId())
        folderHolder.fetchAllFolderList()
        // A database call may resume here on its own thread: the lists that pages draw change on the main one.
        withContext(Dispatchers.Main.immediate) {
            checkEntities.clear()
            checkEntities.addAll(list)
            rebuildFolderModels()
        }
    }

    suspend fun deleteFolderModel(folderModelList: List<CheckFolderModel>) {
        folderHolder.removeUserFolders(folderModelList)
        rebuildFolderModels()
    }

    /**
     * Each folder model holds the loaded checklists whose parentId names it; the unclassified folder
     * also holds those whose parentId names no folder.
     */
    private fun rebuildFolderModels() {
        val folderIds = folderHolder.getFolderEntities().map { it.id }.toSet()
        folderHolder.updateFolderModels(folderHolder.getFolderEntities().map { entity ->
            CheckFolderModel(entity, checkEntities.filter { it.parentId == entity.id || (folderHolder.isUnclassifiedFolderEntity(entity) && it.parentId !in folderIds) }.map { CheckDetailModel(it) })
        }.toMutableList())
    }

    /**
     * Check folders as loaded from the folder repository when the use case starts.
     */
    val folderModels: SnapshotStateList<CheckFolderModel> = mutableStateListOf<CheckFolderModel>().also { models ->
        launch {
            folderRepo.getFolderList(currentUserId(), FolderEntity.FolderType.Check).forEach { folder ->
                models.add(CheckFolderModel(folder, checkEntities.filter { it.parentId == folder.id }.map { CheckDetailModel(it) }))
            }
        }
    }

    /**
     * Puts the checklists into the folder and takes them out of the trash.
     */
    suspend fun addChecksToFolder(folderModel: CheckFolderModel, list: List<CheckEntity>) {
        val now = CalendarUtils.nowMillis()
        list.forEach {
            it.parentId = folderModel.id
            it.isTrashed = 0
            it.updateTime = now
        }
        networkMonitor.updateAll(list)
        checkEntities.removeAll { loaded -> list.any { it.id == loaded.id } }
        checkEntities.addAll(0, list)
    }

    companion object {
        const val LAST_ID_KEY = "KEY_CHECK_FOLDER_LAST_ID"
    }
}
