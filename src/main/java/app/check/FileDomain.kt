/*
 * Keeps the signed-in user's file records in memory, on disk and in the repository, and exposes
 * helpers that turn draft images into stored files. fileList and fileMap hold the same entities,
 * one as an ordered list and one keyed by id, so every mutation here updates both or rebuilds the
 * map from the list. Writes go through handleInsertFileList or handleUpdateFileList, which persist
 * and then nudge both sync channels with trySend. resetDomain starts those channels' background
 * work.
 */
package app.check

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import app.alarm.FileRepo
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.SyncDataResponse
import app.api.appxFileSync
import app.util.JsonConfig
import app.util.copyFile
import app.util.deleteFile
import app.util.ensureDirectory
import app.util.generateUniqueName
import app.util.getFileSize
import app.util.getUserFilePath
import app.util.nowMillis
import app.util.writeBytes
import com.prileza.check.list.domain.room.po.FileEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import okio.Path
import okio.Path.Companion.toPath

class FileDomain(
    private val userRepo: UserRepository,
    private val fileRepo: FileRepo,
    private val settingRepo: SettingsStore,
) {
    private val userFlow = userRepo.userInfo

    /**
     * Its value, the user's userId, is stored on each entity and used as the repository lookup
     * key. The uid from userIdFlow instead picks the storage directory.
     */
    val fileIdFlow: Flow<String?> = userFlow.map { it?.userId }

    val userIdFlow: Flow<String?> = userFlow.map { it?.uid }

    val fileList = mutableStateListOf<FileEntity>()

    val fileMap = mutableStateMapOf<String, FileEntity>()

    val syncTime = mutableStateOf(0L)

    /**
     * When the channel invokes this callback, the sync time is stamped and fileMap is rebuilt so
     * lookups match the list it was given.
     */
    private val fileStorage = SyncChannel(
        "文件",
        userRepo,
        settingRepo,
        fileRepo,
        FileEntity::class,
        null,
        fileList,
        {
            syncTime.value = nowMillis()
            rebuildFileMap()
        },
        { req, time, _ -> appxFileSync(time, req) ?: SyncDataResponse() }
    )

    private val fileStorageChannel = FileStorageChannel(
        userRepo,
        settingRepo,
        { fileList },
        { handleUpdateFileList(it) }
    )

    val draftIds = fileStorageChannel.getPendingNames()

    fun addFile(fileEntity: FileEntity) {
        fileList.add(fileEntity)
        fileMap[fileEntity.id] = fileEntity
    }

    fun addFiles(list: List<FileEntity>) {
        list.forEach { file -> addFile(file) }
    }

    fun removeFromMemory(list: List<FileEntity>) {
        fileList.removeAll(list)
        list.forEach { fileMap.remove(it.id) }
    }

    /**
     * Only entities already in memory are matched, so files whose targetId is not loaded are left
     * alone.
     */
    suspend fun deleteFilesByTargetIds(ids: List<String>) {
        val idSet = ids.toSet()
        val files = fileList.filter { it.targetId in idSet }
        deleteFiles(files)
    }

    /**
     * Memory is cleared first, then the bytes on disk, then the records are flagged and saved.
     * getFilePath must still resolve at the second step, which works because it only needs the
     * entity's name.
     */
    suspend fun deleteFiles(list: List<FileEntity>) {
        removeFromMemory(list)
        removeFileFromStorage(list)
        markFilesDeleted(list)
    }

    // Soft delete: entries are flagged and persisted as an update
    suspend fun markFilesDeleted(files: List<FileEntity>) {
        files.forEach { it.isDelete = 1 }
        handleUpdateFileList(files)
    }

    suspend fun handleInsertFileList(files: List<FileEntity>) {
        fileRepo.upsertAll(files)
        notifyFileChanged()
        notifyDraftChanged()
    }

    suspend fun handleUpdateFileList(files: List<FileEntity>) {
        // Every entity gets the same kind of fresh timestamp before the batch update, so the
        // change is newer than its stored copy.
        files.forEach { it.setUpdateTimeAndNotify(nowMillis()) }
        fileRepo.updateEntities(files)
        notifyFileChanged()
    }

    suspend fun removeFileFromStorage(files: List<FileEntity>) {
        files.forEach {
            // Each deletion is guarded on its own, so one unreadable path does not stop the rest
            // of the batch.
            try {
                getFilePath(it)?.deleteFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The list is replaced wholesale rather than merged, and the map is then rebuilt to match.
     */
    suspend fun fetchAllFiles() {
        val userId = fileIdFlow.first()
        val files = fileRepo.findFilesByKey(userId)
        fileList.clear()
        fileList.addAll(files)
        rebuildFileMap()
    }

    fun resetDomain() {
        fileStorage.startBackgroundSync()
        fileStorageChannel.startBackgroundUploadChannel()
    }

    fun rebuildFileMap() {
        fileMap.clear()
        fileMap.putAll(fileList.associateBy { it.id })
    }

    suspend fun syncData() {
        fileStorage.send()
        notifyDraftChanged()
    }

    suspend fun updateTargetIds(targetId: String, ids: List<String>) {
        // Ids missing from fileMap are skipped, so only loaded entities are retargeted and saved.
        handleUpdateFileList(ids.mapNotNull { id ->
            fileMap[id]?.apply { this.targetId = targetId }
        })
    }

    fun notifyFileChanged() {
        fileStorage.trySend()
        notifyDraftChanged()
    }

    fun notifyDraftChanged() {
        fileStorageChannel.trySend()
    }

    suspend fun addDraftModelListToFileIds(
        targetId: String,
        images: List<DraftImageItem>?
    ): String? {
        // Returns null for a null or empty list, otherwise a JSON array of the draft file ids in
        // input order.
        if (images.isNullOrEmpty()) return null
        images.forEach { createFile(targetId, it) }
        return JsonConfig.json.encodeToString(images.map { it.fileId })
    }

    suspend fun pickDraftModelListToFileIds(
        targetId: String,
        fileIdsStr: String?,
        images: List<DraftImageItem>
    ): String? {
        // Reconciles stored ids with the edited draft list. For example, stored ["a","b"] and
        // images with ids b and c: c is created, a is deleted, b is kept, and ["b","c"] is
        // returned. Ids not present in fileMap are ignored.
        val srcFileEntities = loadFilesFromJson(fileIdsStr)
        val oldFileIdMap = srcFileEntities.associateBy { it.id }
        val imageMap = images.associateBy { it.fileId }
        images.filter { oldFileIdMap[it.fileId] == null }
            .forEach { createFile(targetId, it) }
        deleteFiles(srcFileEntities.filter { imageMap[it.id] == null })
        return if (images.isNotEmpty()) JsonConfig.json.encodeToString(images.map { it.fileId }) else null
    }


    suspend fun createFile(targetId: String, name: String, bytes: ByteArray): FileEntity {
        val id = generateUniqueName()
        val userId = fileIdFlow.first()
        // Prefixing the generated id keeps two uploads with the same name from overwriting each
        // other.
        val fileName = "${id}_$name"
        val destFile = getUserFilesDir() / fileName
        writeBytes(bytes, destFile)
        val fileEntity = FileEntity(
            id = id,
            userId = userId,
            targetId = targetId,
            size = getFileSize(destFile),
            name = fileName,
        )
        addFile(fileEntity)
        handleInsertFileList(listOf(fileEntity))
        return fileEntity
    }

    suspend fun createFile(targetId: String, draftItem: DraftImageItem): FileEntity {
        val id = draftItem.fileId
        val name = draftItem.name
        val path = draftItem.localPath
        val userId = fileIdFlow.first()
        // The draft's name is used unchanged, so the draft must already supply a unique name.
        val destFile = getUserFilesDir() / name
        val source = path.toPath()
        copyFile(source, destFile)
        val fileEntity = FileEntity(
            id = id,
            userId = userId,
            targetId = targetId,
            size = getFileSize(source),
            name = name,
        )
        addFile(fileEntity)
        handleInsertFileList(listOf(fileEntity))
        return fileEntity
    }

    suspend fun runStorageAction(block: () -> Unit) {
        fileStorage.post(block)
    }

    fun loadFilesFromJson(
        fileIdsStr: String?
    ): List<FileEntity> {
        // A null or empty string yields no ids, and malformed JSON throws from the decoder.
        val fileIds = if (fileIdsStr.isNullOrEmpty()) emptyList() else
            JsonConfig.json.decodeFromString<List<String>>(fileIdsStr)
        return getFilesByIds(fileIds)
    }

    fun getFilesByIds(fileIds: List<String>?): List<FileEntity> {
        if (fileIds.isNullOrEmpty()) return emptyList()
        return fileIds.mapNotNull { fileMap[it] }
    }

    suspend fun getFilePath(fileEntity: FileEntity): Path? =
        fileEntity.name?.let { getUserFilesDir() / it }

    /**
     * Resolves the path under the given uuid's directory rather than the current user's.
     */
    fun getEntityFile(uuid: String?, fileEntity: FileEntity): Path? =
        fileEntity.name?.let { dirByUuid(uuid) / it }

    fun getFilesByTargetId(targetId: String): List<FileEntity> {
        return fileList.filter { it.targetId == targetId }
    }

    suspend fun getUserFilesDir(): Path = dirByUuid(userIdFlow.first())

    fun dirByUuid(uuid: String?): Path {
        // ensureDirectory runs on every lookup, so callers never need to create the folder
        // themselves.
        val file = getUserFilePath(uuid).toPath() / "files"
        return file.ensureDirectory()
    }
}
