/*
 * Declares suspending Room queries and writes for the p_content table, each taking a Kotlin
 * Continuation. Single and batch inserts both use REPLACE, so writing an existing id overwrites
 * that row instead of failing. Owner reads treat a null userId as matching only rows whose userId
 * is NULL, because SQL NULL = NULL is not true. No query here reads a trash flag;
 * getContentsByDeleteState compares its int directly with isDelete, so 0 gives live rows and 1
 * gives soft-deleted ones. Sync reads pair updateTime with pushTime for uploads and use pullTime
 * for the download point.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.prileza.check.list.domain.room.po.ContentEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * getUnsyncedContents treats NULL times as 0 and does not skip soft-deleted rows, so a row with
 * updateTime 8 and pushTime NULL (8 != 0) is returned. getContentsUpdatedAfter with timestamp 8
 * excludes that same row, because its comparison is strict, and a NULL updateTime never matches.
 * getContentsByType also drops soft-deleted rows.
 */
@Dao
public interface ContentDao {

    // 插入单个内容记录。冲突时替换。
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertContent(@NotNull ContentEntity content, @NotNull Continuation<? super Unit> continuation);

    // 删除指定的内容记录。
    @Delete
    @Nullable
    Object deleteContents(@NotNull ContentEntity[] contents, @NotNull Continuation<? super Unit> continuation);

    // 插入或替换内容记录列表。
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertAllContents(@NotNull List<ContentEntity> contents, @NotNull Continuation<? super Unit> continuation);

    // 根据 ID 获取单个内容记录。
    @Nullable
    @Query("SELECT * FROM p_content WHERE id = :id")
    Object getContentById(@NotNull String id, @NotNull Continuation<? super ContentEntity> continuation);

    // 根据 ID 列表获取内容记录列表。
    @Nullable
    @Query("SELECT * FROM p_content WHERE id IN (:ids)")
    Object getContentsByIds(@NotNull List<String> ids, @NotNull Continuation<? super List<ContentEntity>> continuation);

    // 将指定 ID 列表的内容记录标记为已删除。
    @Query("UPDATE p_content SET isDelete = 1 WHERE id IN (:ids)")
    @Nullable
    Object softDeleteContentsByIds(@NotNull List<String> ids, @NotNull Continuation<? super Unit> continuation);

    /**
     * 获取未同步内容：
     * updateTime 与 pushTime 不一致，按 updateTime 升序排列且限制数量
     */
    @Query("""
        SELECT * 
        FROM p_content 
        WHERE userId = :userId AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)
        ORDER BY updateTime ASC
        LIMIT :limit
    """)
    @Nullable
    Object getUnsyncedContents(@NotNull String userId, int limit, @NotNull Continuation<? super List<ContentEntity>> continuation);

    // 获取指定 updateTime 之后（大于）的内容记录列表。
    @Query("SELECT * FROM p_content WHERE userId = :userId AND updateTime > :timestamp")
    @Nullable
    Object getContentsUpdatedAfter(@NotNull String userId, long timestamp, @NotNull Continuation<? super List<ContentEntity>> continuation);

    // 获取最新拉取的内容记录（根据 pullTime 最大）。
    @Query("SELECT * FROM p_content WHERE userId = :userId ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1")
    @Nullable
    Object getLatestPulledContent(@NotNull String userId, @NotNull Continuation<? super ContentEntity> continuation);

    // 根据用户ID和内容类型查询未被删除的内容
    @Query("""
        SELECT * 
        FROM p_content 
        WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) 
        AND contentType = :contentType
        AND isDelete = 0
    """)
    @Nullable
    Object getContentsByType(
            @Nullable String userId,
            @NotNull String contentType,
            @NotNull Continuation<? super List<ContentEntity>> continuation
    );

    // 根据删除状态查询内容记录
    @Query("SELECT * FROM p_content WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isDelete = :isDelete")
    @Nullable
    Object getContentsByDeleteState(@Nullable String userId, int isDelete, @NotNull Continuation<? super List<ContentEntity>> continuation);

    // 更新内容记录。
    @Update
    @Nullable
    Object updateContent(@NotNull ContentEntity content, @NotNull Continuation<? super Unit> continuation);

    // 批量更新内容记录。
    @Update
    @Nullable
    Object updateContents(@NotNull ContentEntity[] contents, @NotNull Continuation<? super Unit> continuation);
}
