/*
 * Exposes check records through thin suspend wrappers over one DAO, and implements CleanRepository
 * so generic sync code can fetch, upsert and mark rows deleted. Some overrides pass only part of
 * their arguments on: getUnsynced and getLatestPulled drop remoteId, and getUpdatedAfter drops
 * lastSyncTime.
 */
package app.alarm

import app.check.CleanRepository
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.CheckRecordEntity

class CheckRecordRepo(
    private val db: StartDataBase
) : CleanRepository<CheckRecordEntity> {
    private val checkRecordDao = db.checkRecordDao()

    /**
     * Returns the result of the DAO's deleteOrphans, so calling it runs that DAO operation;
     * countUnsynced likewise returns the result of countOrphans.
     */
    suspend fun countAll() = checkRecordDao.deleteOrphans()

    suspend fun countUnsynced() = checkRecordDao.countOrphans()

    suspend fun findRecord(localId: String?, remoteId: String) =
        checkRecordDao.getActiveById(localId, remoteId)

    suspend fun update(record: CheckRecordEntity) {
        checkRecordDao.insert(record)
    }

    suspend fun listRecords(checkId: String?) =
        checkRecordDao.getActive(checkId)

    suspend fun listRecordsByCheck(localId: String?, remoteId: String) =
        checkRecordDao.getActiveByCheckId(localId, remoteId)

    /**
     * The count is passed on as the second argument of the DAO's assignOrphansToUser, and the
     * result is whatever that call returns.
     */
    suspend fun countByCheckIdSince(localId: String, count: Long) =
        checkRecordDao.assignOrphansToUser(localId, count)

    suspend fun countByCheckId(checkId: String?): Int {
        return checkRecordDao.countActive(checkId)
    }

    override suspend fun findByIds(ids: List<String>) =
        checkRecordDao.findByIds(ids)

    override suspend fun markDeletedByIds(ids: List<String>) {
        checkRecordDao.markDeletedByIds(ids)
    }

    override suspend fun getUnsynced(localId: String, remoteId: Int?, count: Int) =
        checkRecordDao.getUnsynced(localId, count)

    /**
     * updateEntities and updateAll both forward to the same DAO updateAll, converting the list to
     * an array.
     */
    override suspend fun updateEntities(entities: List<CheckRecordEntity>) {
        checkRecordDao.updateAll(entities.toTypedArray())
    }

    suspend fun updateAll(records: List<CheckRecordEntity>) {
        checkRecordDao.updateAll(records.toTypedArray())
    }

    override suspend fun upsertAll(entities: List<CheckRecordEntity>) {
        checkRecordDao.upsertAll(entities)
    }

    override suspend fun getUpdatedAfter(localId: String, timestamp: Long, lastSyncTime: Int?) =
        checkRecordDao.getUpdatedAfter(localId, timestamp)

    override suspend fun getLatestPulled(localId: String, remoteId: Int?) =
        checkRecordDao.getLatestPulled(localId)
}
