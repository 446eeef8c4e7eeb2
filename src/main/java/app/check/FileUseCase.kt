/*
 * Wraps a FileDomain for callers: its flows, snapshot list, map and size state are re-exposed as
 * they are, and most calls forward to one domain method each. The only state kept here is a per-id
 * cache of FileDownloadState objects built from the two repositories.
 */
package app.check

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.alarm.SettingsStore
import app.alarm.UserRepository
import com.prileza.check.list.domain.room.po.FileEntity

class FileUseCase(
    private val userRepo: UserRepository,
    private val settingRepo: SettingsStore,
    private val fileDomain: FileDomain
) {
    val nameFlow = fileDomain.fileIdFlow
    val pathFlow = fileDomain.userIdFlow

    val fileNames: SnapshotStateList<String> = fileDomain.draftIds

    val files: SnapshotStateList<FileEntity> = fileDomain.fileList

    val filesByName: SnapshotStateMap<String, FileEntity> = fileDomain.fileMap

    val totalSizeState: MutableState<Long> = fileDomain.syncTime
    /**
     * Recomputed from the current file list on every read rather than taken from totalSizeState,
     * so it counts only entities with a non-empty path.
     */
    val totalSize: Long
        get() = sumFileSize(files)

    /**
     * One FileDownloadState per id, created on first request and then reused for as long as this
     * object lives.
     */
    private val cleanerStates = mutableStateMapOf<String, FileDownloadState>()

    suspend fun addFile(userId: String, name: String, bytes: ByteArray) =
        fileDomain.createFile(userId, name, bytes)

    suspend fun importFile(userId: String, file: DraftImageItem) =
        fileDomain.createFile(userId, file)

    suspend fun loadFiles() {
        fileDomain.fetchAllFiles()
    }

    fun getFileEntities(json: String?): List<FileEntity> {
        return fileDomain.loadFilesFromJson(json)
    }

    fun getFileEntitiesByNames(ids: List<String>?): List<FileEntity> {
        return fileDomain.getFilesByIds(ids)
    }

    suspend fun deleteFile(entity: FileEntity) = fileDomain.getFilePath(entity)

    fun getFileItem(userId: String?, entity: FileEntity) =
        fileDomain.getEntityFile(userId, entity)

    /**
     * getOrPut builds a state from userRepo and settingRepo on the first call for an id, and later
     * calls with that id get the same instance back; entries are never removed here.
     */
    fun getViewModel(id: String): FileDownloadState {
        return cleanerStates.getOrPut(id) {
            FileDownloadState(userRepo, settingRepo)
        }
    }

    suspend fun performAction(block: () -> Unit) {
        fileDomain.runStorageAction(block)
    }

    fun clearSelection() = fileDomain.resetDomain()

    suspend fun deleteAll() {
        fileDomain.syncData()
    }

    fun reset() = fileDomain.notifyFileChanged()
}
