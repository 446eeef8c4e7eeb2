/*
 * Wraps a task DAO taken from the database as a repository for sync and list screens. Each write
 * method runs its DAO call first and then calls notifyUpdate, so collectors of updateFlow hear
 * about every change made through this class. Reads unwrap the DAO's nullable results with !!, so
 * a null result throws instead of giving an empty list.
 */
package app.alarm

import app.check.CleanRepository
import app.dao.TaskDao
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.flow.MutableSharedFlow

class TaskRepo(private val database: StartDataBase) : CleanRepository<TaskEntity> {
    // Emits the current time whenever the task table is modified.
    val updateFlow = MutableSharedFlow<Long>()
    /**
     * Created once from the database and shared by all methods of this instance.
     */
    private val taskDao: TaskDao = database.createTaskDao()
    
    /**
     * Passes the current time so the DAO can pick tasks relative to now.
     */
    suspend fun queryAllTasks(): List<TaskEntity> =  taskDao.getUpcomingNotifiedTasks(CalendarUtils.getCurrentTime())!!
    
    suspend fun findTask(taskId: String): TaskEntity? = taskDao.getTaskById(taskId)

    suspend fun countNullUserRows(): Int = taskDao.countOrphanTasks()!!

    suspend fun queryTrashedByUserId(userId: String?): List<TaskEntity> {
        return taskDao.getTrashedTasks(userId)!!;
    }

    suspend fun queryListByUserId(userId: String?): List<TaskEntity> {
        return taskDao.getActiveTasks(userId)!!;
    }

    override suspend fun getUnsynced(
        userId: String,
        offset: Int?,
        limit: Int
    ): List<TaskEntity> = taskDao.getUnsyncedTasks(userId, limit)!!

    override suspend fun upsertAll(list: List<TaskEntity>) {
        taskDao.insertAllTasks(list)
        notifyUpdate()
    }

    override suspend fun getLatestPulled(userId: String, limit: Int?): TaskEntity? {
        return taskDao.getLatestPulledTask(userId);
    }

    suspend fun insertTask(item: TaskEntity) {
        taskDao.insertTask(item)
        notifyUpdate()
    }

    override suspend fun getUpdatedAfter(userId: String, clientSeq: Long, limit: Int?): List<TaskEntity> {
        return taskDao.getTasksUpdatedAfter(userId, clientSeq)!!;
    }

    override suspend fun updateEntities(list: List<TaskEntity>) {
        taskDao.updateTasks(list.toTypedArray())
        notifyUpdate()
    }

    suspend fun deleteList(tasks: List<TaskEntity>) {
        taskDao.deleteTasks(tasks.toTypedArray())
        notifyUpdate()
    }

    /**
     * Assigns userId to tasks with no user, using createdAt, and returns the count the DAO
     * reports.
     */
    suspend fun setNullUserRow(
        userId: String,
        createdAt: Long
    ): Int {
        val assignUserToOrphanTasks = taskDao.assignUserToOrphanTasks(userId, createdAt)!!
        // Runs after the DAO call, so collectors observe the table already changed.
        notifyUpdate()
        return assignUserToOrphanTasks
    }

    override suspend fun markDeletedByIds(ids: List<String>) {
        taskDao.softDeleteTasksByIds(ids)
        notifyUpdate()
    }

    override suspend fun findByIds(ids: List<String>) = taskDao.getTasksByIds(ids)!!

    /**
     * With no extra buffer or replay, emit suspends until every active collector takes the value.
     * With no collectors it returns at once and the timestamp is dropped.
     */
    suspend fun notifyUpdate() {
        updateFlow.emit(CalendarUtils.nowMillis())
    }

    suspend fun deleteNullUserRow() {
        taskDao.deleteOrphanTasks()
        notifyUpdate()
    }
}
