/*
 * Serves file rows from the database's file DAO, both through the shared repository contract and
 * through extra lookups and orphan-row maintenance. Reads pass straight through to the DAO. Each
 * write first awaits its DAO call and then pushes the current time into a shared flow, so
 * observers learn that file data changed but not which rows. If a DAO call throws, the emit after
 * it is skipped.
 */
package app.alarm

import app.check.CleanRepository
import app.dao.FileDao
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.FileEntity
import kotlinx.coroutines.flow.MutableSharedFlow

class FileRepo(private val database: StartDataBase) : CleanRepository<FileEntity> {
    /**
     * Built once from the database at construction and reused by every method.
     */
    private val fileDao: FileDao = database.createFileDao()
    /**
     * Default shared flow with no replay and no extra buffer: a timestamp emitted while nobody
     * collects is dropped, and emit suspends until current collectors take it.
     */
    private val changes = MutableSharedFlow<Long>()

    override suspend fun getUpdatedAfter(owner: String, since: Long, limit: Int?) =
        fileDao.getUpdatedAfter(owner, since)

    override suspend fun findByIds(ids: List<String>) = fileDao.findByIds(ids)

    override suspend fun getLatestPulled(owner: String, limit: Int?) =
        fileDao.getLatestPulled(owner)

    override suspend fun markDeletedByIds(ids: List<String>) {
        fileDao.markDeletedByIds(ids)
        emitChanges()
    }

    override suspend fun getUnsynced(owner: String, limit: Int?, offset: Int) =
        fileDao.getUnsynced(owner, offset)

    override suspend fun updateEntities(list: List<FileEntity>) {
        fileDao.updateAll(list.toTypedArray())
        emitChanges()
    }

    override suspend fun upsertAll(list: List<FileEntity>) {
        fileDao.upsertAll(list)
        emitChanges()
    }

    /**
     * 物理删除给定的文件。
     */
    suspend fun deleteList(list: List<FileEntity>) {
        fileDao.deleteAll(list.toTypedArray())
        emitChanges()
    }

    /**
     * Removes orphan rows and emits even when the count is zero, then returns the count reported
     * by the DAO.
     */
    suspend fun deleteNullUserRows(): Int {
        val count = fileDao.deleteOrphans()
        emitChanges()
        return count
    }

    /**
     * 文件数据变更时发出当前时间戳。
     */
    fun getChanges() = changes

    /**
     * 根据 key 查询未软删的文件。
     */
    suspend fun findFilesByKey(key: String?) = fileDao.getActive(key)

    /**
     * 根据 id 查询文件实体。
     */
    suspend fun findFile(key: String) = fileDao.findById(key)

    /**
     * 查询归属于指定对象的未软删文件。
     */
    suspend fun findFilesByOwner(key: String) = fileDao.getActiveByTargetId(key)

    /**
     * 统计空 userId 文件行数量。
     */
    suspend fun countNullUserRows() = fileDao.countOrphans()

    /**
     * 将空 userId 文件行设置为指定用户，返回受影响行数。
     */
    suspend fun setNullUserRow(userId: String, updatedAt: Long): Int {
        val count = fileDao.assignOrphansToUser(userId, updatedAt)
        emitChanges()
        return count
    }

    /**
     * Every write method calls this only after its DAO call returns.
     */
    private suspend fun emitChanges() {
        changes.emit(CalendarUtils.nowMillis())
    }
}
