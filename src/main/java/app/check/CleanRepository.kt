package app.check

/**
 * What the sync needs from a table's repository: rows by id, soft delete, the rows still to push,
 * writes of pulled rows, and the rows changed since a time.
 */
interface CleanRepository<T> {
    suspend fun findByIds(ids: List<String>): List<T>

    suspend fun markDeletedByIds(ids: List<String>)

    suspend fun getUnsynced(localId: String, remoteId: Int?, count: Int): List<T>

    suspend fun updateEntities(entities: List<T>)

    suspend fun upsertAll(entities: List<T>)

    suspend fun getUpdatedAfter(localId: String, timestamp: Long, lastSyncTime: Int?): List<T>

    suspend fun getLatestPulled(localId: String, remoteId: Int?): T?
}
