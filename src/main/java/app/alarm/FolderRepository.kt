/*
 * Wraps the folder DAO for plain reads and writes and for the CleanRepository sync contract, whose
 * optional argument is a folder type code here. It also caches one DataStoreState per settings
 * key, both for the selected folder id and for the sorted ids. Each state is created lazily and
 * runs in this repository's MainScope, so saving and observing the same key always share one
 * state.
 */
package app.alarm

import app.check.CleanRepository
import app.util.DataStoreState
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable

/**
 * DAO-backed store of folders (m_folder), plus the per-kind selected folder id and legacy sort
 * list kept in the settings store under the caller's key.
 */
class FolderRepository(private val database: StartDataBase) : CoroutineScope by MainScope(),
    CleanRepository<FolderEntity> {

    private val folderDao = database.createFolderDao()

    /**
     * Keyed by the caller's settings key, so each key maps to a single DataStoreState, and later
     * lookups reuse it instead of opening another.
     */
    private val selectedIds = mutableMapOf<String, DataStoreState<String>>()

    private val sortedIds = mutableMapOf<String, DataStoreState<SortedIds>>()

    suspend fun getFolderByCategory(userId: String?, category: Int, folderTypeCode: Int): FolderEntity? =
        folderDao.getActiveByCategory(userId, category, folderTypeCode)

    suspend fun getFolderList(userId: String?, folderType: FolderEntity.FolderType): List<FolderEntity> =
        folderDao.getActiveByType(userId, folderType.code)

    suspend fun insertFolders(list: List<FolderEntity>) {
        folderDao.insertAll(list.toTypedArray())
    }

    suspend fun countNullUserRows(): Int = folderDao.countOrphans()

    /**
     * Hands folders that have no user to userId, passing time through to the DAO. The Int returned
     * here is the DAO's result, as it is for the orphan count and delete.
     */
    suspend fun setNullUserRow(userId: String, time: Long): Int = folderDao.assignOrphansToUser(userId, time)

    suspend fun deleteNullUserRows(): Int = folderDao.deleteOrphans()

    suspend fun updateFolders(list: List<FolderEntity>) {
        folderDao.updateAll(list.toTypedArray())
    }

    override suspend fun findByIds(ids: List<String>): List<FolderEntity> = folderDao.findByIds(ids)

    override suspend fun markDeletedByIds(ids: List<String>) {
        folderDao.markDeletedByIds(ids)
    }

    /**
     * The sync anchor is the folder type code; each folder type syncs on its own.
     */
    override suspend fun getUnsynced(userId: String, folderTypeCode: Int?, limit: Int): List<FolderEntity> =
        folderDao.getUnsynced(userId, folderTypeCode!!, limit)

    /**
     * The same DAO update as updateFolders, exposed for the sync contract.
     */
    override suspend fun updateEntities(list: List<FolderEntity>) {
        folderDao.updateAll(list.toTypedArray())
    }

    override suspend fun upsertAll(list: List<FolderEntity>) {
        folderDao.upsertAll(list)
    }

    /**
     * folderTypeCode must not be null, because the !! throws a NullPointerException otherwise. The
     * same holds for getLatestPulled and getUnsynced.
     */
    override suspend fun getUpdatedAfter(userId: String, time: Long, folderTypeCode: Int?): List<FolderEntity> =
        folderDao.getUpdatedAfter(userId, time, folderTypeCode!!)

    override suspend fun getLatestPulled(userId: String, folderTypeCode: Int?): FolderEntity? =
        folderDao.getLatestPulledByType(userId, folderTypeCode!!)

    /**
     * Creates the state lazily with an empty default, so a key that was never saved goes through
     * the same empty-to-null mapping as a saved empty id.
     */
    private fun selectedIdState(key: String) =
        selectedIds.getOrPut(key) { DataStoreState(this, "", String::class, key) }

    /**
     * An empty stored id reads as null.
     */
    suspend fun observeSelectedFolderId(key: String): Flow<String?> {
        val state = selectedIdState(key)
        state.load()
        return state.flow.map { it.ifEmpty { null } }
    }

    suspend fun saveSelectedFolderId(key: String, folderId: String) {
        selectedIdState(key).update(folderId)
    }

    suspend fun observeSortedIds(key: String): Flow<List<String>?> {
        // The default SortedIds() has null ids, so a key that was never saved emits null rather
        // than an empty list.
        val state = sortedIds.getOrPut(key) { DataStoreState(this, SortedIds(), SortedIds::class, key) }
        state.load()
        return state.flow.map { it.ids }
    }

    /**
     * Serializable so DataStoreState can store the whole list as one value, and ids defaults to
     * null so the empty instance also serves as the default.
     */
    @Serializable
    class SortedIds(val ids: List<String>? = null)
}
