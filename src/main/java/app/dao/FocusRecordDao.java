/*
 * Declares suspending Room queries and writes for the m_focus_record table, each taking a Kotlin
 * Continuation. Owner reads match a null userId only against rows whose userId is NULL, since SQL
 * NULL = NULL is not true. Active reads need isDelete = 0 with isTrashed 0 or NULL, and trash
 * reads need isTrashed = 1. Sync reads pair updateTime with pushTime for uploads and use pullTime
 * for the download point. getFocusRecordTitles groups the non-empty titles of non-deleted records,
 * trashed ones included, and ranks each title by its newest createTime, so Read at 10 and 30 plus
 * Run at 20 gives Read, then Run.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.prileza.check.list.domain.room.po.FocusRecordEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * countOrphanFocusRecords and assignUserToOrphanFocusRecords share one filter, so if nothing
 * changes in between, the count equals the rows that adoption rewrites. Adoption also sets
 * updateTime, which moves those rows into the unsynced batches: pushTime NULL with updateTime 1700
 * compares as 1700 != 0. deleteOrphanFocusRecords ignores isDelete, so run after adoption it
 * removes only the soft-deleted orphans left behind.
 */
@Dao
public interface FocusRecordDao {

    /**
     * Plain insert uses Room's default abort strategy, so an existing id makes it fail;
     * insertAllFocusRecords replaces instead.
     */
    @Insert
    @Nullable
    Object insertFocusRecord(@NotNull FocusRecordEntity entity, @NotNull Continuation<? super Unit> continuation);

    @Insert
    @Nullable
    Object insertFocusRecords(@NotNull FocusRecordEntity[] entities, @NotNull Continuation<? super Unit> continuation);

    /**
     * Rows are matched by primary key; entities that match no row are ignored.
     */
    @Update
    @Nullable
    Object updateFocusRecords(@NotNull FocusRecordEntity[] entities, @NotNull Continuation<? super Unit> continuation);

    /**
     * Removes rows physically, unlike softDeleteFocusRecordsByIds, which only sets isDelete = 1
     * and keeps the rows in the table.
     */
    @Delete
    @Nullable
    Object deleteFocusRecords(@NotNull FocusRecordEntity[] entities, @NotNull Continuation<? super Unit> continuation);

    /**
     * Reads the row whatever its isDelete, isTrashed or userId; when no row has this id, the
     * result is null.
     */
    @Query("SELECT * FROM m_focus_record WHERE id = :id")
    @Nullable
    Object getFocusRecordById(@NotNull String id, @NotNull Continuation<? super FocusRecordEntity> continuation);

    // 查询所有未删除且非回收站的记录（isDelete=0, isTrashed=0或NULL）
    @Query("SELECT * FROM m_focus_record WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND (isTrashed IS NULL OR isTrashed = 0) AND isDelete = 0")
    @Nullable
    Object getActiveFocusRecords(@Nullable String userId, @NotNull Continuation<? super List<FocusRecordEntity>> continuation);

    // 查询回收站中的记录（isTrashed=1 且 isDelete=0）
    @Query("SELECT * FROM m_focus_record WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isTrashed = 1 AND isDelete = 0")
    @Nullable
    Object getTrashedFocusRecords(@Nullable String userId, @NotNull Continuation<? super List<FocusRecordEntity>> continuation);

    // 插入FocusRecordEntity列表，如果存在冲突则替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertAllFocusRecords(@NotNull List<FocusRecordEntity> entities, @NotNull Continuation<? super Unit> continuation);

    // 通过ID列表查询FocusRecordEntity列表
    @Nullable
    @Query("SELECT * FROM m_focus_record WHERE id IN (:ids)")
    Object getFocusRecordsByIds(@NotNull List<String> ids, @NotNull Continuation<? super List<FocusRecordEntity>> continuation);

    // 软删除指定ID的记录，将isDelete字段置为1
    @Query("UPDATE m_focus_record SET isDelete = 1 WHERE id IN (:ids)")
    @Nullable
    Object softDeleteFocusRecordsByIds(@NotNull List<String> ids, @NotNull Continuation<? super Unit> continuation);

    // 查询未同步的FocusRecordEntity列表，限制返回数量
    @Query("""
            SELECT * 
            FROM m_focus_record 
            WHERE userId = :userId AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)
            ORDER BY updateTime ASC
            LIMIT :limit
        """)
    @Nullable
    Object getUnsyncedFocusRecords(
            @NotNull String userId,
            int limit,
            @NotNull Continuation<? super List<FocusRecordEntity>> continuation);

    // 查询指定时间戳之后更新的FocusRecordEntity列表
    @Query("SELECT * FROM m_focus_record WHERE userId = :userId AND updateTime > :timestamp")
    @Nullable
    Object getFocusRecordsUpdatedAfter(
            @NotNull String userId,
            long timestamp,
            @NotNull Continuation<? super List<FocusRecordEntity>> continuation);

    // 查询最新拉取的FocusRecordEntity，按pullTime降序取第一条
    @Query("SELECT * FROM m_focus_record WHERE userId = :userId ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1")
    @Nullable
    Object getLatestPulledFocusRecord(
            @NotNull String userId,
            @NotNull Continuation<? super FocusRecordEntity> continuation);

    // 删除userId为空的FocusRecordEntity记录
    @Query("DELETE FROM m_focus_record WHERE userId IS NULL")
    @Nullable
    Object deleteOrphanFocusRecords(
            @NotNull Continuation<? super Integer> continuation);

    // 将userId为空且未删除的FocusRecordEntity记录分配给指定用户，并更新updateTime
    @Query("UPDATE m_focus_record SET userId = :userId, updateTime = :updateTime WHERE userId IS NULL AND isDelete = 0")
    @Nullable
    Object assignUserToOrphanFocusRecords(
            @NotNull String userId,
            long updateTime,
            @NotNull Continuation<? super Integer> continuation);

    // 统计userId为空且未删除的FocusRecordEntity记录数量
    @Query("SELECT COUNT(0) FROM m_focus_record WHERE userId IS NULL AND isDelete = 0")
    @Nullable
    Object countOrphanFocusRecords(
            @NotNull Continuation<? super Integer> continuation);

    // 查询所有 title 不为空、去重后的集合，并按最新创建时间降序排序
    @Query("""
                SELECT title
                FROM (
                    SELECT title, MAX(createTime) AS latestCreateTime
                    FROM m_focus_record
                    WHERE title IS NOT NULL 
                      AND title != '' 
                      AND isDelete = 0 
                      AND (userId = :userId OR (:userId IS NULL AND userId IS NULL))
                    GROUP BY title
                    ORDER BY latestCreateTime DESC
                );
            """)
    @Nullable
    Object getFocusRecordTitles(@Nullable String userId, @NotNull Continuation<? super List<String>> continuation);

}
