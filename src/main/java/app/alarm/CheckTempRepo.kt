/*
 * Manages per-check temp rows through one DAO and implements CleanRepository for sync, mostly by
 * forwarding calls. getTempByCheckId is the one method with its own logic. It returns the active
 * temp for a user and check, or it creates, stores and returns a new one with a derived id.
 */
package app.alarm

import app.check.CleanRepository
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.CheckTempEntity

class CheckTempRepo(
    private val db: StartDataBase
) : CleanRepository<CheckTempEntity> {
    private val checkTempDao = db.checkTempDao()

    suspend fun countAll() = checkTempDao.deleteOrphans()

    suspend fun countUnsynced() = checkTempDao.countOrphans()

    suspend fun insertAll(uploadedTemps: List<CheckTempEntity>) {
        // Inserts rows with one DAO call each, in list order; an empty list writes nothing.
        uploadedTemps.forEach { checkTempDao.insert(it) }
    }

    override suspend fun findByIds(ids: List<String>) =
        checkTempDao.findByIds(ids)

    override suspend fun markDeletedByIds(ids: List<String>) {
        checkTempDao.markDeletedByIds(ids)
    }

    override suspend fun getUnsynced(localId: String, remoteId: Int?, count: Int) =
        checkTempDao.getUnsynced(localId, count)

    override suspend fun updateEntities(entities: List<CheckTempEntity>) {
        checkTempDao.updateAll(entities.toTypedArray())
    }

    override suspend fun upsertAll(entities: List<CheckTempEntity>) {
        checkTempDao.upsertAll(entities)
    }

    override suspend fun getUpdatedAfter(localId: String, timestamp: Long, lastSyncTime: Int?) =
        checkTempDao.getUpdatedAfter(localId, timestamp)

    override suspend fun getLatestPulled(localId: String, remoteId: Int?) =
        checkTempDao.getLatestPulled(localId)

    suspend fun countByCheckIdSince(localId: String, count: Long) =
        checkTempDao.assignOrphansToUser(localId, count)

    suspend fun getTempByCheckId(
        userId: String?,
        userNumber: String?,
        checkId: String
    ): CheckTempEntity {
        val activeTemp = findTemp(userId, checkId)
        if (activeTemp != null) return activeTemp

        // No temp yet: create one whose id joins the user number with part of the check id
        val substring = checkId.substring(14, 36)
        // The substring covers characters 14 through 35 (22 characters), so a checkId shorter than
        // 36 throws StringIndexOutOfBoundsException. For userNumber "U7" the id is "U7-" followed
        // by those 22 characters, and a null userNumber gives the prefix "null-".
        val genKey = "$userNumber-$substring"
        val temp = CheckTempEntity(
            id = genKey,
            userId = userId,
            checkId = checkId,
        )
        // Persists the new temp through upsertAll before returning it.
        upsertAll(listOf(temp))
        return temp
    }

    suspend fun update(temp: CheckTempEntity) {
        checkTempDao.insert(temp)
    }

    suspend fun listByUserId(localId: String?) =
        checkTempDao.getActive(localId)

    /**
     * Defaults status to 0, so getTempByCheckId always looks up with status 0.
     */
    private suspend fun findTemp(localId: String?, checkId: String?, status: Int = 0) =
        checkTempDao.getActiveByCheckId(localId, checkId, status)

    suspend fun listTempsByIds(remoteId: String?, ids: List<String>, status: Int = 0) =
        checkTempDao.getActiveByCheckIds(remoteId, ids, status)
}
