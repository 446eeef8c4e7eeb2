/*
 * Gives note storage behind the CleanRepository contract for NoteEntity, plus extra note queries
 * and upkeep. Every method passes its arguments straight to a NoteDao and returns what the DAO
 * returns, with no caching or checks of its own. The sync-related overrides and the orphan, trash
 * and active helpers all share that one DAO. Suspending calls must run inside a coroutine.
 */
package app.alarm

import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.NoteEntity
import app.dao.NoteDao
import app.check.CleanRepository

class NoteRepoImpl(db: StartDataBase) : CleanRepository<NoteEntity> {

    private val database = db
    /**
     * The DAO is taken from the database once, at construction, and is reused by every method
     * below.
     */
    private val noteDao: NoteDao = db.noteDao()

    override suspend fun findByIds(ids: List<String>): List<NoteEntity> {
        return noteDao.findByIds(ids)
    }

    override suspend fun markDeletedByIds(ids: List<String>) {
        noteDao.markDeletedByIds(ids)
    }

    override suspend fun getUnsynced(userId: String, page: Int?, limit: Int): List<NoteEntity> {
        return noteDao.getUnsynced(userId,limit)
    }

    override suspend fun updateEntities(list: List<NoteEntity>) {
        // The DAO's updateAll takes an array, so the list is converted first; an empty list gives
        // an empty array.
        noteDao.updateAll(list.toTypedArray())
    }

    override suspend fun upsertAll(list: List<NoteEntity>) {
        noteDao.upsertAll(list)
    }

    override suspend fun getUpdatedAfter(userId: String, time: Long, page: Int?): List<NoteEntity> {
        return noteDao.getUpdatedAfter(userId,time)
    }

    override suspend fun getLatestPulled(userId: String, page: Int?): NoteEntity? {
        return noteDao.getLatestPulled(userId)
    }

    suspend fun deleteAll(list: List<NoteEntity>) {
        // The list is converted to an array for the DAO, as in updateEntities.
        noteDao.deleteAll(list.toTypedArray())
    }

    suspend fun deleteOrphans(): Int {
        return noteDao.deleteOrphans()
    }

    suspend fun getActive(userId: String?): List<NoteEntity> {
        return noteDao.getActive(userId)
    }

    suspend fun insert(entity: NoteEntity) {
        noteDao.insert(entity)
    }

    suspend fun findById(userId: String): NoteEntity {
        return noteDao.findById(userId)
    }

    suspend fun countOrphans(): Int {
        return noteDao.countOrphans()
    }

    suspend fun getTrashed(userId: String?): List<NoteEntity> {
        return noteDao.getTrashed(userId)
    }

    /**
     * The userId and time are handed unchanged to the DAO, and its Int result is returned as is.
     */
    suspend fun assignOrphansToUser(userId: String, time: Long): Int {
        return noteDao.assignOrphansToUser(userId,time)
    }

}
