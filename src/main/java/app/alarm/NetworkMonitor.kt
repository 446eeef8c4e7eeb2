package app.alarm

import app.util.CalendarUtils
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.CheckEntity
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * DAO-backed store of checklists (m_check). Writes emit the current time on changes afterwards.
 */
class NetworkMonitor(private val database: StartDataBase) {

    private val checkDao = database.createCheckDao()

    val changes = MutableSharedFlow<Long>()

    suspend fun listByUserId(userId: String?): List<CheckEntity> = checkDao.getActiveChecks(userId)!!

    suspend fun listTrashedByUserId(userId: String?): List<CheckEntity> = checkDao.getTrashedChecks(userId)!!

    suspend fun findById(id: String): CheckEntity? = checkDao.getCheckById(id)

    suspend fun insert(check: CheckEntity) {
        checkDao.insertCheck(check)
        changes.emit(CalendarUtils.nowMillis())
    }

    suspend fun updateAll(list: List<CheckEntity>) {
        checkDao.updateChecks(list.toTypedArray())
        changes.emit(CalendarUtils.nowMillis())
    }
}
