/*
 * Declares suspending Room queries and writes for the m_check table, each taking a Kotlin
 * Continuation. List reads filter by owner, by isTrashed and by the isDelete soft-delete flag. A
 * null userId matches only rows whose userId is NULL, because SQL NULL = NULL is not true. Sync
 * reads compare updateTime with pushTime to find rows to upload, and use pullTime for the last
 * download point, while the orphan methods count, adopt or remove rows that have no owner.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.prileza.check.list.domain.room.po.CheckEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface CheckDao {

    /**
     * Uses Room's default abort strategy, so inserting an id that already exists fails;
     * insertAllChecks is the variant that overwrites.
     */
    @Insert
    @Nullable
    Object insertCheck(@NotNull CheckEntity check, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    @Query("SELECT * FROM m_check WHERE id = :id")
    Object getCheckById(@NotNull String id, @NotNull Continuation<? super CheckEntity> continuation);

    @Nullable
    @Query("SELECT * FROM m_check WHERE id IN (:ids)")
    Object getChecksByIds(@NotNull List<String> ids, @NotNull Continuation<? super List<CheckEntity>> continuation);

    // 只查询未删除且未回收的数据
    @Nullable
    @Query("SELECT * FROM m_check WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND (isTrashed IS NULL OR isTrashed = 0) AND isDelete = 0")
    Object getActiveChecks(@Nullable String userId, @NotNull Continuation<? super List<CheckEntity>> continuation);

    // 查询被回收的数据
    @Nullable
    @Query("SELECT * FROM m_check WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isTrashed = 1 AND isDelete = 0")
    Object getTrashedChecks(@Nullable String userId, @NotNull Continuation<? super List<CheckEntity>> continuation);

    @Update
    @Nullable
    Object updateChecks(@NotNull CheckEntity[] checks, @NotNull Continuation<? super Unit> continuation);

    @Insert
    @Nullable
    Object insertChecks(@NotNull CheckEntity[] checks, @NotNull Continuation<? super Unit> continuation);

    @Delete
    @Nullable
    Object deleteChecks(@NotNull CheckEntity[] checks, @NotNull Continuation<? super Unit> continuation);

    // 插入或替换Check数据列表。
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertAllChecks(@NotNull List<CheckEntity> checks, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE m_check SET isDelete = 1 WHERE id IN (:ids)")
    @Nullable
    Object softDeleteChecksByIds(@NotNull List<String> ids, @NotNull Continuation<? super Unit> continuation);

    /**
     * NULL times compare as 0, so updateTime 5 with pushTime NULL gives 5 != 0 and is returned,
     * while both NULL gives 0 = 0 and is skipped. Soft-deleted rows are not filtered out, and the
     * oldest edits come first, in batches of at most limit.
     */
    @Query("""
        SELECT * 
        FROM m_check 
        WHERE userId = :userId AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)
        ORDER BY updateTime ASC
        LIMIT :limit
    """)
    @Nullable
    Object getUnsyncedChecks(
        @NotNull String userId,
        int limit,
        @NotNull Continuation<? super List<CheckEntity>> continuation
    );

    // 获取指定 updateTime 之后（大于）的检查项列表。
    @Query("SELECT * FROM m_check WHERE userId = :userId AND updateTime > :timestamp")
    @Nullable
    Object getChecksUpdatedAfter(
        @NotNull String userId,
        long timestamp,
        @NotNull Continuation<? super List<CheckEntity>> continuation
    );

    @Query("SELECT * FROM m_check WHERE userId = :userId ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1")
    @Nullable
    Object getLatestPulledCheck(@NotNull String userId, @NotNull Continuation<? super CheckEntity> continuation);

    /**
     * Removes every ownerless row, soft-deleted or not, and yields the number of rows deleted.
     */
    @Query("DELETE FROM m_check WHERE userId IS NULL")
    @Nullable
    Object deleteOrphanChecks(@NotNull Continuation<? super Integer> continuation);

    /**
     * Only non-deleted orphans are adopted, the same filter countOrphanChecks uses. The new
     * updateTime moves them into getUnsyncedChecks: pushTime NULL with updateTime 1700 compares as
     * 1700 != 0.
     */
    @Query("UPDATE m_check SET userId = :userId, updateTime = :updateTime WHERE userId IS NULL AND isDelete = 0")
    @Nullable
    Object assignUserToOrphanChecks(@NotNull String userId, long updateTime, @NotNull Continuation<? super Integer> continuation);

    @Query("SELECT COUNT(0) FROM m_check WHERE userId IS NULL AND isDelete = 0")
    @Nullable
    Object countOrphanChecks(@NotNull Continuation<? super Integer> continuation);

}
