/*
 * Stores serializable values as JSON text in content rows keyed by "<contentId>_<type>", and
 * implements CleanRepository so the same rows take part in sync. getContent and saveContent both
 * build the key with buildKey and look the row up with getByKey. saveContent then inserts a new
 * row or rewrites the existing row's JSON and update time.
 */
package app.alarm

import app.api.AccountInfo
import app.check.CleanRepository
import app.util.json
import app.util.nowMillis
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.ContentEntity

class ContentRepo(
    private val db: StartDataBase
) : CleanRepository<ContentEntity> {
    private val contentDao = db.contentDao()

    suspend fun insertAll(uploadedContents: List<ContentEntity>) {
        contentDao.insertAllContents(uploadedContents)
    }

    /**
     * The !! throws NullPointerException if the DAO returns null; getUnsynced and getUpdatedAfter
     * do the same.
     */
    override suspend fun findByIds(ids: List<String>) =
        contentDao.getContentsByIds(ids)!!

    override suspend fun markDeletedByIds(ids: List<String>) {
        contentDao.softDeleteContentsByIds(ids)
    }

    override suspend fun getUnsynced(localId: String, remoteId: Int?, count: Int) =
        contentDao.getUnsyncedContents(localId, count)!!

    override suspend fun updateEntities(entities: List<ContentEntity>) {
        contentDao.updateContents(entities.toTypedArray())
    }

    override suspend fun upsertAll(entities: List<ContentEntity>) {
        contentDao.insertAllContents(entities)
    }

    override suspend fun getUpdatedAfter(localId: String, timestamp: Long, lastSyncTime: Int?) =
        contentDao.getContentsUpdatedAfter(localId, timestamp)!!

    override suspend fun getLatestPulled(localId: String, remoteId: Int?) =
        contentDao.getLatestPulledContent(localId)

    /**
     * Returns null when no row has the key or its contentJson is null. Otherwise it decodes the
     * JSON into T with the shared json instance, which throws if the stored text does not fit T.
     */
    suspend inline fun <reified T> getContent(contentId: String?, type: String): T? {
        val id = buildKey(contentId, type)
        val data = getByKey(id)?.contentJson
        return data?.let { json.decodeFromString<T>(it) }
    }

    suspend inline fun <reified T> saveContent(
        accountInfo: AccountInfo?,
        contentType: String,
        localContent: T,
    ) {
        // userNumber serves as the key's contentId, so a null accountInfo gives the key
        // "null_<type>" and a new row with a null userId.
        val userId = accountInfo?.userId
        val contentId = accountInfo?.userNumber
        val localId = buildKey(contentId, contentType)
        val localEntity = getByKey(localId)
        // 构建新数据
        val content = json.encodeToString(localContent)
        // 更新或新建
        if (localEntity == null) {
            val entity = ContentEntity(
                id = localId,
                userId = userId,
                contentType = contentType,
                contentJson = content,
            )
            insert(entity)
        } else {
            localEntity.contentJson = content
            localEntity.updateTime = nowMillis()
            update(localEntity)
        }
    }

    suspend fun getByKeyAndType(contentId: String?, type: String): ContentEntity? {
        val id = buildKey(contentId, type)
        return getByKey(id)
    }

    /**
     * For contentId "42" and type "profile" the key is "42_profile"; a null contentId becomes
     * "null_profile".
     */
    fun buildKey(contentId: String?, contentType: String): String {
        val id = "${contentId}_$contentType"
        return id
    }

    suspend fun insert(content: ContentEntity) {
        contentDao.insertContent(content)
    }

    suspend fun getByKey(id: String) =
        contentDao.getContentById(id)

    suspend fun getContentsByType(localId: String?, type: String) =
        contentDao.getContentsByType(localId, type)

    suspend fun update(content: ContentEntity) {
        contentDao.updateContent(content)
    }
}
