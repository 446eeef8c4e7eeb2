/*
 * Adapts the focus-record DAO to the same repository contract as the file repository, adding
 * lookups, inserts, deletes and handling of rows without a user. Every method is a single DAO call
 * passed straight through. Unlike the file repository, none of these writes emits to a change
 * flow, so nothing here notifies observers.
 */
package app.alarm

import app.check.CleanRepository
import app.dao.FocusRecordDao
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.FocusRecordEntity

class FocusRecordRepo(
    private val database: StartDataBase
) : CleanRepository<FocusRecordEntity> {

    private val focusRecordDao: FocusRecordDao = database.createFocusRecordDao()

    /**
     * The !! turns a null DAO result into a NullPointerException instead of handing null back to
     * the caller; findByIds and getUnsynced behave the same way.
     */
    override suspend fun getUpdatedAfter(owner: String, since: Long, limit: Int?) =
        focusRecordDao.getFocusRecordsUpdatedAfter(owner, since)!!

    override suspend fun findByIds(ids: List<String>) =
        focusRecordDao.getFocusRecordsByIds(ids)!!

    override suspend fun getLatestPulled(owner: String, limit: Int?) =
        focusRecordDao.getLatestPulledFocusRecord(owner)

    override suspend fun markDeletedByIds(ids: List<String>) {
        focusRecordDao.softDeleteFocusRecordsByIds(ids)
    }

    override suspend fun getUnsynced(owner: String, limit: Int?, offset: Int) =
        focusRecordDao.getUnsyncedFocusRecords(owner, offset)!!

    override suspend fun updateEntities(list: List<FocusRecordEntity>) {
        focusRecordDao.updateFocusRecords(list.toTypedArray())
    }

    override suspend fun upsertAll(list: List<FocusRecordEntity>) {
        // Upsert is routed to the DAO's insert-all method, so what happens to an existing id
        // depends on that method's conflict handling.
        focusRecordDao.insertAllFocusRecords(list)
    }

    suspend fun findRecordsByKey(name: String?) =
        focusRecordDao.getActiveFocusRecords(name)

    suspend fun deleteRecords(items: List<FocusRecordEntity>) {
        focusRecordDao.deleteFocusRecords(items.toTypedArray())
    }

    suspend fun deleteNullUserRows() =
        focusRecordDao.deleteOrphanFocusRecords()

    suspend fun insertRecord(item: FocusRecordEntity) {
        focusRecordDao.insertFocusRecord(item)
    }

    suspend fun findRecord(id: String) =
        focusRecordDao.getFocusRecordById(id)

    suspend fun findNamesByKey(name: String?) =
        focusRecordDao.getFocusRecordTitles(name)

    suspend fun countNullUserRows() =
        focusRecordDao.countOrphanFocusRecords()

    /**
     * Returns the DAO's trashed-record query for the given id, which may be null.
     */
    suspend fun findRecordsByOwner(id: String?) =
        focusRecordDao.getTrashedFocusRecords(id)

    /**
     * Passes the user id and timestamp to the DAO unchanged and returns its result.
     */
    suspend fun setNullUserRow(userId: String, updatedAt: Long) =
        focusRecordDao.assignUserToOrphanFocusRecords(userId, updatedAt)
}
