/*
 * Keeps the folders of one folder type for the current user in Compose snapshot state and writes
 * each change through FolderRepository. getAllFolder loads the stored folders and creates the
 * Default and Unclassified system folders when they are missing. fetchAllFolderList then puts them
 * into folderEntities, the same list handed to the SyncChannel. updateFolderModels orders
 * folderModels by the id order kept in the Default folder's content and repairs the selected id.
 * Edits go through handleInsertFolderList or handleUpdateFolderList, which persist the change and
 * then call flushFolderSync unless told to skip it.
 */
package app.check

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.alarm.FolderRepository
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.SyncDataResponse
import app.api.appxFolderSync
import app.util.JsonConfig
import app.util.generateUniqueName
import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.domain.room.config.getCheckIdMapping
import com.prileza.check.list.domain.room.config.getFolderIdMapping
import com.prileza.check.list.domain.room.po.FolderCategory
import com.prileza.check.list.domain.room.po.FolderContentCheckIds
import com.prileza.check.list.domain.room.po.FolderContentTaskIds
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.FolderSortedContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock

/**
 * MainScope provides the scope for the launch in setSelectedFolderId. getFolderContentJson turns a
 * folder's content object back into the JSON stored in contentJson.
 */
class FolderHolder<T : IFolderModel>(
    private val label: String,
    private val folderLastIdStoreKey: String,
    private val folderType: FolderEntity.FolderType,
    private val folderRepo: FolderRepository,

    private val userRepo: UserRepository,
    private val settingRepo: SettingsStore,
    private val getFolderContentJson: (Any?) -> String,
    private val refreshUI: () -> Unit,
) : CoroutineScope by MainScope() {
    // ========== 公共依赖 ==========
    private val userFlow = userRepo.userInfo
    /**
     * Both flows read the user's id. getFolderInstance passes one as the entity's userId and the
     * other as the userId given to FolderIdGenerator.
     */
    private val currentFolderIdFlow = userFlow.map { it?.userId }
    private val userNameFlow = userFlow.map { it?.userId }

    /**
     * Raw entities as loaded by fetchAllFolderList; the SyncChannel receives this same list object
     * as currentList.
     */
    private val folderEntities = mutableStateListOf<FolderEntity>()
    /**
     * Ordered list of models as last set by updateFolderModels; moveFolder and
     * storeCurrentFolderSorted read their order from here.
     */
    private val folderModels = mutableStateListOf<T>()

    // 文件夹
    private val selectedFolderId = mutableStateOf(runBlocking { folderRepo.observeSelectedFolderId(folderLastIdStoreKey).first().orEmpty() })

    /**
     * When appxFolderSync returns null, an empty SyncDataResponse is used instead. The third
     * callback argument is ignored.
     */
    private val folderSync = SyncChannel(
        label = label,
        userRepo = userRepo,
        settingRepo = settingRepo,
        syncRepo = folderRepo,
        entityClz = FolderEntity::class,
        anchor = folderType.code,
        currentList = folderEntities,
        refreshUI = { refreshUI() },
        appxCall = { req, time, _ -> appxFolderSync(folderType.code, time, req) ?: SyncDataResponse() }
    )

    fun getSelectedFolderState(): MutableState<String> = selectedFolderId

    /**
     * Falls back to the first model when the stored id matches none, so this returns null only
     * when folderModels is empty.
     */
    fun getSelectedFolderModel(): T? {
        val selectedFolderId = selectedFolderId.value
        val default = folderModels.find { it.id == selectedFolderId }
        return default ?: folderModels.firstOrNull()
    }

    /**
     * The entity is added to addList even when it already exists in the repository, so callers
     * reach this only when the Default folder is absent from their own list.
     */
    suspend fun getDefaultFolder(addList: MutableList<FolderEntity>): FolderEntity {
        val userId = currentFolderIdFlow.first()
        val defaultFolderEntity = folderRepo.getFolderByCategory(userId, FolderCategory.Default.code, folderType.code)
            ?: getFolderInstance(FolderCategory.Default.code, folderType.code, FolderCategory.Default.defaultName, null)
        addList.add(defaultFolderEntity)
        return defaultFolderEntity
    }

    suspend fun getFolderInstance(
        category: Int?,
        folderTypeCode: Int,
        title: String,
        contentJson: String?
    ): FolderEntity {
        val userId = currentFolderIdFlow.first()
        val userName = userNameFlow.first()
        // A non-null category marks a system folder, whose id is built from the user, the type
        // code and the category. User folders with a null category get a generated unique name
        // instead.
        val id = if (category != null) {
            FolderIdGenerator.generate(userId = userName, folderType = folderTypeCode, category = category)
        } else generateUniqueName()
        val folderEntity = FolderEntity(
            id = id,
            category = category,
            userId = userId,
            folderTypeCode = folderTypeCode,
            title = title,
            contentJson = contentJson,
        )
        return folderEntity
    }

    fun getFolderEntities(): SnapshotStateList<FolderEntity> = folderEntities
    fun getFolderModels(): SnapshotStateList<T> = folderModels

    suspend fun getUnclassifiedFolder(addList: MutableList<FolderEntity>): FolderEntity {
        val userId = currentFolderIdFlow.first()
        val folderEntity = folderRepo.getFolderByCategory(
            userId = userId,
            category = FolderCategory.Unclassified.code,
            folderTypeCode = folderType.code
        ) ?: getFolderInstance(
            category = FolderCategory.Unclassified.code,
            folderTypeCode = folderType.code,
            title = FolderCategory.Unclassified.defaultName,
            contentJson = null
        )
        addList.add(folderEntity)
        return folderEntity
    }

    /**
     * Soft delete: rows stay in the repository with isDelete set to 1 and go out with the next
     * sync flush.
     */
    suspend fun deleteFolders(list: List<FolderEntity>) {
        list.forEach { it.isDelete = 1 }
        handleUpdateFolderList(list)
    }

    suspend fun handleInsertFolderList(list: List<FolderEntity>, ignoreSync: Boolean = false) {
        folderRepo.insertFolders(list)
        if (!ignoreSync) flushFolderSync()
    }

    /**
     * Every entity in one call gets the same updateTime.
     */
    suspend fun handleUpdateFolderList(list: List<FolderEntity>, skipSync: Boolean = false) {
        val updateTime = Clock.System.now().toEpochMilliseconds()
        list.forEach { it.updateTime = updateTime }
        folderRepo.updateFolders(list)
        if (!skipSync) flushFolderSync()
    }

    /**
     * The new folder is placed at index 0 of folderEntities, and the Default folder's sort order
     * is saved before the insert triggers a sync.
     */
    suspend fun insertFolder(name: String) {
        val folderEntity = getFolderInstance(null, folderType.code, name.trim(), null)
        folderEntities.add(0, folderEntity)
        storeCurrentFolderSorted()
        handleInsertFolderList(listOf(folderEntity))
    }

    fun isDefaultFolderEntity(folderEntity: FolderEntity): Boolean {
        return folderEntity.category == FolderCategory.Default.code
    }

    fun isUnclassifiedFolderEntity(folderEntity: FolderEntity): Boolean {
        return folderEntity.category == FolderCategory.Unclassified.code
    }

    /**
     * Removal happens before insertion, so `to` indexes the shortened list. Example: moving index
     * 4 to index 1 shifts the old items 1 to 3 one step toward the end.
     */
    suspend fun moveFolder(from: Int, to: Int) {
        val removed = folderModels.removeAt(from)
        folderModels.add(to, removed)
        storeCurrentFolderSorted()
    }

    /**
     * This needs at least one non-system folder, because indexOfFirst yields -1 when none matches.
     */
    suspend fun moveFolderAfterSystemFolders(index: Int) {
        val firstNormalIndex = folderModels.indexOfFirst { !it.isSystemFolder() }
        moveFolder(index, firstNormalIndex)
    }

    suspend fun syncFolderData(dataSync: () -> Unit) {
        folderSync.post(dataSync)
    }

    suspend fun renameFolder(name: String, folderEntity: FolderEntity) {
        folderEntity.title = name.trim()
        handleUpdateFolderList(listOf(folderEntity))
    }

    /**
     * The block must mutate the content object in place, because its return value is ignored and
     * the same object is serialized afterwards.
     */
    suspend fun updateFolderContent(
        folderEntity: FolderEntity, ignoreSync: Boolean = false,
        block: (Any?) -> Unit
    ) {
        val content = folderEntity.content
        block(content)
        val contentJson = getFolderContentJson(content)
        folderEntity.contentJson = contentJson
        handleUpdateFolderList(listOf(folderEntity), ignoreSync)
    }

    suspend fun updateFolderVisible(visible: Boolean, folderEntity: FolderEntity) {
        folderEntity.isHide = if (visible) 0 else 1
        handleUpdateFolderList(listOf(folderEntity))
    }

    /**
     * The state changes at once, while the value is persisted in a coroutine on the main scope.
     */
    fun setSelectedFolderId(folderId: String) {
        selectedFolderId.value = folderId
        launch(Dispatchers.Main) {
            folderRepo.saveSelectedFolderId(folderLastIdStoreKey, folderId)
        }
    }

    fun resetFolders() {
        folderSync.startBackgroundSync()
    }

    /**
     * The sort order lives in the Default folder's content as the current folderModels id order.
     * It is written with ignoreSync, so the update alone does not flush a sync.
     */
    suspend fun storeCurrentFolderSorted() {
        val folderIds = folderModels.map { it.folderEntity.id }
        var defaultFolderEntity = folderModels.find { it.isDefaultFolder() } ?.folderEntity
        defaultFolderEntity?.let {
            updateFolderContent(folderEntity = it, ignoreSync = true) { content ->
                (content as FolderSortedContent).sortedIds = folderIds
            }
        }
    }

    suspend fun syncFolders() {
        folderSync.send()
    }

    suspend fun transformFolderData() {
        // Reads an order kept under a settings key and rewrites folder contents through the
        // reversed id mappings; it reads folders with a null userId.
        val sortedKey = if (folderType == FolderEntity.FolderType.Check) "KEY_CHECK_FOLDER_SORT_LIST"
            else "KEY_TASK_FOLDER_SORT_LIST"
        val folderList = folderRepo.getFolderList(userId = null, folderType = folderType)
        // A missing stored value becomes an empty list, which leaves sortedIds empty.
        val sortedFolderIds = folderRepo.observeSortedIds(sortedKey).firstOrNull() ?.toMutableList() ?: mutableListOf()
        
        // 转换默认文件夹 sortedIds
        val defaultFolder = folderList.firstOrNull { it.category == FolderCategory.Default.code }
        if (defaultFolder != null) {
            // 反转映射：值 -> 键
            val folderIdMap = getFolderIdMapping().map { (k, v) -> v to k }.toMap()
            sortedFolderIds.forEachIndexed { index, id ->
                folderIdMap[id]?.let { sortedFolderIds[index] = it }
            }
            if (folderType == FolderEntity.FolderType.Check) {
                val content = defaultFolder.content as FolderContentCheckIds
                content.sortedIds = sortedFolderIds
                defaultFolder.contentJson = JsonConfig.json.encodeToString(FolderContentCheckIds.serializer(), content)
            } else {
                val content = defaultFolder.content as FolderContentTaskIds
                content.sortedIds = sortedFolderIds
                defaultFolder.contentJson = JsonConfig.json.encodeToString(FolderContentTaskIds.serializer(), content)
            }
        }

        // 转换数据库中的 Folder
        val idMap = getCheckIdMapping().map { (k, v) -> v to k }.toMap()
        // Every folder's ids are translated through the reversed check-id map; for Check folders
        // this includes topIds.
        folderList.forEach { folder ->
            if (folderType == FolderEntity.FolderType.Check) {
                val content = folder.content as FolderContentCheckIds
                content.ids = content.ids.map { id -> idMap[id] ?: id }
                content.topIds = content.topIds.map { id -> idMap[id] ?: id }
                folder.contentJson = JsonConfig.json.encodeToString(FolderContentCheckIds.serializer(), content)
            } else {
                val content = folder.content as FolderContentTaskIds
                content.ids = content.ids.map { id -> idMap[id] ?: id }
                folder.contentJson = JsonConfig.json.encodeToString(FolderContentTaskIds.serializer(), content)
            }
        }
        // Written directly to the repository, so updateTime is not stamped and no sync is flushed.
        folderRepo.updateFolders(folderList)
    }

    fun flushFolderSync() {
        folderSync.trySend()
    }

    /**
     * This removes matched models from the caller's modelList. Example: models A, B, C with
     * sortedIds [C, A] give the interim list [B, C, A], with unsorted models first.
     */
    fun updateFolderModels(modelList: MutableList<T>) {
        val defaultModel = modelList.firstOrNull { it.isDefaultFolder() }
        val sortedIds = (defaultModel ?.folderEntity ?.content as FolderSortedContent?) ?.sortedIds ?: emptyList()
        val idMap = modelList.associateBy { it.folderEntity.id }
        val sortedModels = sortedIds.mapNotNull { id ->
            idMap[id] ?.also { modelList.remove(it) }
        }
        val finalList = mutableListOf<T>().apply {
            addAll(modelList)
            addAll(sortedModels)
        }
            .sortedBy { !it.isDefaultFolder() }
            .sortedBy { !it.isSystemFolder() }
        folderModels.clear()
        folderModels.addAll(finalList)
        // If the selected id is not among the visible models, the selection becomes the first
        // model, whether or not that model is visible.
        val visibles = folderModels.filter { it.folderEntity.visible }
        val selected = visibles.find { selectedFolderId.value == it.id }
        if (selected == null && folderModels.isNotEmpty()) {
            selectedFolderId.value = folderModels.first().id
        }
    }

    fun clearFolderEntities() {
        folderEntities.clear()
    }

    suspend fun removeUserFolders(list: List<T>) {
        // System folders are filtered out, so this call never deletes them.
        val entities = list.filter { !it.isSystemFolder() }.map { it.folderEntity }
        folderEntities.removeAll(entities)
        deleteFolders(entities)
    }

    suspend fun fetchAllFolderList() {
        val allFolderList = getAllFolder()
        folderEntities.clear()
        folderEntities.addAll(allFolderList)
    }

    /**
     * The result puts the Default folder first, then the other stored folders, then Unclassified.
     */
    suspend fun getAllFolder(): List<FolderEntity> {
        val userId = currentFolderIdFlow.first()
        val folderList = folderRepo.getFolderList(userId, folderType)

        val addList = mutableListOf<FolderEntity>()
        val defaultFolder = folderList.find { it.category == FolderCategory.Default.code } ?: getDefaultFolder(addList)
        val unclassifiedFolder = folderList.find { it.category == FolderCategory.Unclassified.code } ?: getUnclassifiedFolder(addList)
        val normalFolderList = folderList.filter {
            it.category != FolderCategory.Default.code && it.category != FolderCategory.Unclassified.code }.toMutableList()
        normalFolderList.add(0, defaultFolder)
        normalFolderList.add(unclassifiedFolder)
        // Newly created system folders are inserted without a sync flush.
        if (addList.isNotEmpty()) {
            handleInsertFolderList(addList, true)
        }
        return normalFolderList
    }
}
