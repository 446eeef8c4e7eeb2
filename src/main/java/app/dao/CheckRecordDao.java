/*
 * Reads and writes m_check_record rows through Room-generated Kotlin suspend functions, each
 * taking a Continuation and returning Object. Owner-scoped reads and counts skip rows flagged
 * isDelete = 1. The updateTime, pushTime and pullTime stamps feed the unsynced, updated-after and
 * latest-pulled reads. The orphan calls count, claim or delete rows whose userId is NULL.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.prileza.check.list.domain.room.po.CheckRecordEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

@Dao
public interface CheckRecordDao {

    /**
     * A null userId matches only rows whose userId is NULL, since userId = NULL never holds in
     * SQL; a non-null one matches that owner alone.
     */
    @Query("SELECT * FROM m_check_record WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isDelete = 0")
    Object getActive(@Nullable String userId, Continuation<? super List<CheckRecordEntity>> continuation);

    /**
     * 根据检查项 ID 获取有效记录（未删除状态）。
     *
     * @param userId 用户 ID，可为 null
     * @param checkId 检查项 ID
     * @param continuation 协程回调
     * @return 匹配的有效检查项记录列表
     */
    @Query("SELECT * FROM m_check_record WHERE checkId = :checkId AND (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isDelete = 0")
    Object getActiveByCheckId(@Nullable String userId,String checkId, Continuation<? super List<CheckRecordEntity>> continuation);

    /**
     * 插入检查项记录实体并挂起协程执行。
     *
     * @param checkRecord 待插入的检查项记录实体
     * @param continuation 协程回调
     */
    @Insert
    Object insert(CheckRecordEntity checkRecord, Continuation<? super Unit> continuation);

    /**
     * 批量更新检查项记录实体并挂起协程执行。
     *
     * @param checkRecordEntities 待更新的检查项记录实体数组
     * @param continuation 协程回调
     */
    @Update
    Object updateAll(CheckRecordEntity[] checkRecordEntities, Continuation<? super Unit> continuation);

    /**
     * 获取 userId 下 id 的检查项记录。
     *
     * @param userId 用户 ID，可为 null
     * @param id 记录 ID
     * @param continuation 协程回调
     * @return 匹配的检查项记录实体，未找到则返回 null
     */
    @Query("SELECT * FROM m_check_record WHERE id = :id AND (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isDelete = 0")
    Object getActiveById(@Nullable String userId,String id, Continuation<? super CheckRecordEntity> continuation);

    /**
     * 批量删除检查项记录实体并挂起协程执行。
     *
     * @param checkRecords 待删除的检查项记录实体数组
     * @param continuation 协程回调
     */
    @Delete
    Object deleteAll(CheckRecordEntity[] checkRecords, Continuation<? super Unit> continuation);

    /**
     * No owner or isDelete filter, so soft-deleted rows of any owner come back; an empty list
     * matches nothing.
     */
    @Query("SELECT * FROM m_check_record WHERE id IN (:ids)")
    Object findByIds(java.util.List<String> ids, Continuation<? super java.util.List<CheckRecordEntity>> continuation);

    /**
     * Leaves updateTime unchanged, so this call alone does not make a row appear in getUnsynced.
     */
    @Query("UPDATE m_check_record SET isDelete = 1 WHERE id IN (:ids)")
    Object markDeletedByIds(java.util.List<String> ids, Continuation<? super Unit> continuation);

    /**
     * REPLACE makes SQLite delete a stored row with the same key before inserting, so all columns,
     * sync stamps included, take the passed values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object upsertAll(java.util.List<CheckRecordEntity> records, Continuation<? super Unit> continuation);

    /**
     * COALESCE treats NULL as 0: updateTime 5 with pushTime NULL is returned, while updateTime
     * 1700 with pushTime 1700 is not. A null userId matches no row here.
     */
    @Query("\n" +
            "        SELECT * \n" +
            "        FROM m_check_record \n" +
            "        WHERE userId = :userId AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n" +
            "        ORDER BY updateTime ASC\n" +
            "        LIMIT :limit\n" +
            "    ")
    Object getUnsynced(String userId, int limit, Continuation<? super java.util.List<CheckRecordEntity>> continuation);

    /**
     * Strictly later: a row stamped exactly at timestamp, or with a NULL updateTime, is skipped;
     * soft-deleted rows are included.
     */
    @Query("SELECT * FROM m_check_record WHERE userId = :userId AND updateTime > :timestamp")
    Object getUpdatedAfter(String userId, long timestamp, Continuation<? super java.util.List<CheckRecordEntity>> continuation);

    /**
     * A NULL pullTime ranks as 0; resumes with null when the user has no rows.
     */
    @Query("SELECT * FROM m_check_record WHERE userId = :userId ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1")
    Object getLatestPulled(String userId, Continuation<? super CheckRecordEntity> continuation);

    /**
     * Removes every row with no owner, soft-deleted ones too, and resumes with the count removed.
     */
    @Query("DELETE FROM m_check_record WHERE userId IS NULL")
    Object deleteOrphans(Continuation<? super Integer> continuation);

    /**
     * The new updateTime puts claimed rows into getUnsynced unless it equals their pushTime;
     * soft-deleted orphans stay unowned.
     */
    @Query("UPDATE m_check_record SET userId = :userId, updateTime = :updateTime WHERE userId IS NULL AND isDelete = 0")
    Object assignOrphansToUser(String userId, long updateTime, Continuation<? super Integer> continuation);

    @Query("SELECT COUNT(0) FROM m_check_record WHERE userId IS NULL AND isDelete = 0")
    Object countOrphans(Continuation<? super Integer> continuation);

    /**
     * Same owner and isDelete rule as getActive, counting the rows it would return.
     */
    @Query("SELECT COUNT(0) FROM m_check_record WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isDelete = 0")
    Object countActive(@Nullable String userId, Continuation<? super Integer> continuation);
}
