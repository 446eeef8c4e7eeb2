/*
 * Declares suspending Room queries and writes for the m_task table, each taking a Kotlin
 * Continuation. Owner-scoped reads treat a null userId as matching only rows whose userId is NULL.
 * Active reads need isDelete = 0 with isTrashed 0 or NULL, and trash reads need isTrashed = 1.
 * Sync and orphan methods apply the same updateTime, pushTime and pullTime comparisons as the
 * other tables. Through DefaultImpls, getUpcomingNotifiedTasks can fill in the current time when
 * the caller omits it.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.prileza.check.list.domain.room.po.TaskEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import app.util.CalendarUtils;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface TaskDao {
    /**
     * Default abort strategy: an existing id makes this fail, while insertAllTasks overwrites.
     */
    @Insert
    @Nullable
    Object insertTask(@NotNull TaskEntity task, @NotNull Continuation<? super Unit> continuation);

    // 只查询未删除且未回收的任务数据
    @Query("SELECT * FROM m_task WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND (isTrashed IS NULL OR isTrashed = 0) AND isDelete = 0")
    @Nullable
    Object getActiveTasks(@Nullable String userId, @NotNull Continuation<? super List<TaskEntity>> continuation);

    // 查询被回收的任务数据
    @Query("SELECT * FROM m_task WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isTrashed = 1 AND isDelete = 0")
    @Nullable
    Object getTrashedTasks(@Nullable String userId, @NotNull Continuation<? super List<TaskEntity>> continuation);

    @Update
    @Nullable
    Object updateTasks(@NotNull TaskEntity[] tasks, @NotNull Continuation<? super Unit> continuation);

    @Insert
    @Nullable
    Object insertTasks(@NotNull TaskEntity[] tasks, @NotNull Continuation<? super Unit> continuation);

    /**
     * Returns every task that has notifications on and a notifyTime strictly after currentTime.
     * There is no userId, isDelete or isTrashed filter, so the result spans all owners and
     * includes soft-deleted rows. With currentTime 100, notifyTime 100 is excluded and 101 is
     * included.
     */
    @Query("""
    SELECT * FROM m_task
    WHERE notifyEnable = 1
      AND notifyTime IS NOT NULL
      AND notifyTime > :currentTime
    """)
    @Nullable
    Object getUpcomingNotifiedTasks(
            long currentTime,
            @NotNull Continuation<? super List<TaskEntity>> continuation
    );

    @Delete
    @Nullable
    Object deleteTasks(@NotNull TaskEntity[] tasks, @NotNull Continuation<? super Unit> continuation);

    /**
     * Looks up by id regardless of isDelete or isTrashed; when no row matches, the result is null.
     */
    @Query("SELECT * FROM m_task WHERE id = :id")
    @Nullable
    Object getTaskById(@NotNull String id, @NotNull Continuation<? super TaskEntity> continuation);

    /**
     * An empty ids list matches nothing, and the result order is not tied to the order of ids.
     */
    @Query("SELECT * FROM m_task WHERE id IN (:ids)")
    @Nullable
    Object getTasksByIds(@NotNull List<String> ids, @NotNull Continuation<? super List<TaskEntity>> continuation);

    /**
     * Only isDelete changes; the rows then leave getActiveTasks and getTrashedTasks, both of which
     * require isDelete = 0.
     */
    @Query("UPDATE m_task SET isDelete = 1 WHERE id IN (:ids)")
    @Nullable
    Object softDeleteTasksByIds(@NotNull List<String> ids, @NotNull Continuation<? super Unit> continuation);

    // 插入或替换Task数据列表。
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertAllTasks(@NotNull List<TaskEntity> tasks, @NotNull Continuation<? super Unit> continuation);

    /**
     * 获取未同步任务：
     * updateTime 与 pushTime 不一致，按 updateTime 升序排列，且限制数量。
     */
    @Query("""
        SELECT * 
        FROM m_task 
        WHERE userId = :userId AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)
        ORDER BY updateTime ASC
        LIMIT :limit
    """)
    @Nullable
    Object getUnsyncedTasks(
        @NotNull String userId,
        int limit,
        @NotNull Continuation<? super List<TaskEntity>> continuation
    );

    // 获取指定 updateTime 之后（大于）的任务列表。
    @Query("SELECT * FROM m_task WHERE userId = :userId AND updateTime > :timestamp")
    @Nullable
    Object getTasksUpdatedAfter(
        @NotNull String userId,
        long timestamp,
        @NotNull Continuation<? super List<TaskEntity>> continuation
    );

    // 获取最新拉取的任务（根据 pullTime 倒序取最大值）。
    
    @Query("SELECT * FROM m_task WHERE userId = :userId ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1")
    @Nullable
    Object getLatestPulledTask(@NotNull String userId, @NotNull Continuation<? super TaskEntity> continuation);

    // 孤儿数据处理：删除userId为空的记录
    @Query("DELETE FROM m_task WHERE userId IS NULL")
    @Nullable
    Object deleteOrphanTasks(@NotNull Continuation<? super Integer> continuation);

    // 孤儿数据处理：给userId为空的记录分配用户
    @Query("UPDATE m_task SET userId = :userId, updateTime = :updateTime WHERE userId IS NULL AND isDelete = 0")
    @Nullable
    Object assignUserToOrphanTasks(@NotNull String userId, long updateTime, @NotNull Continuation<? super Integer> continuation);

    // 孤儿数据处理：统计userId为空且未删除的记录数量
    @Query("SELECT COUNT(0) FROM m_task WHERE userId IS NULL AND isDelete = 0")
    @Nullable
    Object countOrphanTasks(@NotNull Continuation<? super Integer> continuation);

    /**
     * Holds the default-argument entry for getUpcomingNotifiedTasks, which takes the DAO
     * explicitly plus a bit mask of omitted arguments.
     */
    final class DefaultImpls {
        // mask 第 1 位置位时，currentTime 取默认值
        public static Object getUpcomingNotifiedTasks$default(TaskDao dao, long currentTime, Continuation continuation, int mask, Object marker) {
            // A non-null marker signals a super call, which this form cannot serve, so the method
            // throws.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUpcomingNotifiedTasks");
            }
            // Bit 1 of mask marks currentTime as omitted: mask 1 queries with
            // CalendarUtils.getCurrentTime(), and mask 0 keeps the value that was passed.
            return dao.getUpcomingNotifiedTasks((mask & 1) != 0 ? CalendarUtils.getCurrentTime() : currentTime, continuation);
        }
    }

}
