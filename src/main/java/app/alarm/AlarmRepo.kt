/*
 * Wraps the alarm DAO of the Room database as a repository of AlarmEntity rows that implements the
 * CleanRepository contract. Reads go straight to the DAO. Every write (mark deleted, update,
 * upsert, delete, orphan delete or reassign) calls the DAO first and then emitChanges, so
 * collectors of changes hear of a write only after the DAO call returns, and never when it throws.
 */
package app.alarm

import app.check.CleanRepository
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.AlarmEntity
import kotlinx.coroutines.flow.MutableSharedFlow

class AlarmRepo(val db: StartDataBase) : CleanRepository<AlarmEntity> {

    val dao = db.alarmDao()

    // Receives the current time whenever alarm rows are changed.
    val changes = MutableSharedFlow<Long>()

    suspend fun findListByUid(uid: String?): List<AlarmEntity> {
        return dao.getActive(uid)
    }

    override suspend fun findByIds(ids: List<String>): List<AlarmEntity> {
        return dao.findByIds(ids)
    }

    suspend fun findByUid(uid: String): AlarmEntity? {
        return dao.findById(uid)
    }

    suspend fun findListByStatus(status: String): List<AlarmEntity> {
        return dao.getActiveByTargetId(status)
    }

    override suspend fun markDeletedByIds(ids: List<String>) {
        dao.markDeletedByIds(ids)
        emitChanges()
    }

    override suspend fun getUnsynced(key: String, value: Int?, index: Int): List<AlarmEntity> {
        return dao.getUnsynced(key, index)
    }

    override suspend fun updateEntities(list: List<AlarmEntity>) {
        dao.updateAll(list.toTypedArray())
        emitChanges()
    }

    suspend fun countNullUserRows(): Int {
        return dao.countOrphans()
    }

    override suspend fun upsertAll(list: List<AlarmEntity>) {
        dao.upsertAll(list)
        emitChanges()
    }

    override suspend fun getUpdatedAfter(id: String, time: Long, value: Int?): List<AlarmEntity> {
        return dao.getUpdatedAfter(id, time)
    }

    override suspend fun getLatestPulled(key: String, value: Int?): AlarmEntity? {
        return dao.getLatestPulled(key)
    }

    suspend fun deleteList(list: List<AlarmEntity>) {
        dao.deleteAll(list.toTypedArray())
        emitChanges()
    }

    suspend fun deleteNullUserRow(): Int {
        val rows = dao.deleteOrphans()
        emitChanges()
        return rows
    }

    /**
     * Returns the DAO's count of affected rows, and emits the change before returning even when
     * that count is zero.
     */
    suspend fun setNullUserRow(uid: String, time: Long): Int {
        val rows = dao.assignOrphansToUser(uid, time)
        emitChanges()
        return rows
    }

    /**
     * With the default MutableSharedFlow settings (no replay, no extra buffer), emit suspends
     * until every current collector takes the timestamp, and the value is dropped when nobody is
     * collecting.
     */
    suspend fun emitChanges() {
        changes.emit(CalendarUtils.nowMillis())
    }
}
