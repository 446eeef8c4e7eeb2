/*
 * Wraps the checklist DAO for listing, lookup, orphan handling and the CleanRepository sync
 * contract, which ignores its page argument here. insert, updateAll (and updateEntities through
 * it), markDeletedByIds and upsertAll each emit the current time on changes after the DAO call.
 * The orphan update and delete methods do not emit, and neither do reads.
 */
package app.alarm

import app.check.CleanRepository
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.CheckEntity
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * DAO-backed store of checklists (m_check). Writes emit the current time on changes afterwards.
 */
class NetworkMonitor(private val database: StartDataBase) : CleanRepository<CheckEntity> {

    private val checkDao = database.createCheckDao()

    /**
     * This flow has no replay and no buffer, so emit suspends until every current collector takes
     * the value. A collector that subscribes later misses earlier changes.
     */
    val changes = MutableSharedFlow<Long>()

    /**
     * The !! turns a null DAO result into a NullPointerException rather than an empty list, and
     * the other list and count methods here do the same.
     */
    suspend fun listByUserId(userId: String?): List<CheckEntity> = checkDao.getActiveChecks(userId)!!

    suspend fun listTrashedByUserId(userId: String?): List<CheckEntity> = checkDao.getTrashedChecks(userId)!!

    suspend fun findById(id: String): CheckEntity? = checkDao.getCheckById(id)

    suspend fun countNullUserRows(): Int = checkDao.countOrphanChecks()!!

    suspend fun setNullUserRow(userId: String, time: Long): Int = checkDao.assignUserToOrphanChecks(userId, time)!!

    suspend fun deleteNullUserRows(): Int = checkDao.deleteOrphanChecks()!!

    suspend fun insert(check: CheckEntity) {
        checkDao.insertCheck(check)
        changes.emit(CalendarUtils.nowMillis())
    }

    suspend fun updateAll(list: List<CheckEntity>) {
        checkDao.updateChecks(list.toTypedArray())
        changes.emit(CalendarUtils.nowMillis())
    }

    override suspend fun findByIds(ids: List<String>): List<CheckEntity> = checkDao.getChecksByIds(ids)!!

    override suspend fun markDeletedByIds(ids: List<String>) {
        checkDao.softDeleteChecksByIds(ids)
        changes.emit(CalendarUtils.nowMillis())
    }

    /**
     * page is ignored, so checklists sync as one stream bounded only by limit.
     */
    override suspend fun getUnsynced(userId: String, page: Int?, limit: Int): List<CheckEntity> =
        checkDao.getUnsyncedChecks(userId, limit)!!

    override suspend fun updateEntities(list: List<CheckEntity>) {
        // Routed through updateAll so that updates made by sync also emit on changes.
        updateAll(list)
    }

    override suspend fun upsertAll(list: List<CheckEntity>) {
        checkDao.insertAllChecks(list)
        changes.emit(CalendarUtils.nowMillis())
    }

    override suspend fun getUpdatedAfter(userId: String, time: Long, page: Int?): List<CheckEntity> =
        checkDao.getChecksUpdatedAfter(userId, time)!!

    override suspend fun getLatestPulled(userId: String, page: Int?): CheckEntity? =
        checkDao.getLatestPulledCheck(userId)
}
