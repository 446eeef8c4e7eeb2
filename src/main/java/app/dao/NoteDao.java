/*
 * Reads and writes m_note rows through Room-generated Kotlin suspend functions that take a
 * Continuation and return Object. A note has two separate removal flags: isTrashed moves it
 * between the active and trashed lists, while isDelete = 1 hides it from both. Owner-scoped reads
 * match a null userId against rows with no owner. updateTime, pushTime and pullTime drive the
 * unsynced, updated-after and latest-pulled reads.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.prileza.check.list.domain.room.po.NoteEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

@Dao
public interface NoteDao {
    /**
     * A NULL isTrashed counts as not trashed, so such notes show up here and never in getTrashed,
     * which needs isTrashed = 1.
     */
    @Query("SELECT * FROM m_note WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND (isTrashed IS NULL OR isTrashed = 0) AND isDelete = 0")
    Object getActive(@Nullable String userId, Continuation<? super List<NoteEntity>> continuation);

    /**
     * 获取放入回收站的笔记列表，根据 userId 过滤，未被删除（isDelete = 0）
     * @param userId 用户 ID，可为 null
     * @param continuation 协程回调
     * @return 回收站笔记列表
     */
    @Query("SELECT * FROM m_note WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isTrashed = 1 AND isDelete = 0")
    Object getTrashed(@Nullable String userId, Continuation<? super List<NoteEntity>> continuation);

    // 根据 ID 获取单个笔记
    @Query("SELECT * FROM m_note WHERE id = :id")
    Object findById(String id, Continuation<? super NoteEntity> continuation);

    /**
     * Ignores owner, isTrashed and isDelete; an empty list matches nothing.
     */
    @Query("SELECT * FROM m_note WHERE id IN (:ids)")
    Object findByIds(java.util.List<String> ids, Continuation<? super java.util.List<NoteEntity>> continuation);

    @Query("UPDATE m_note SET isDelete = 1 WHERE id IN (:ids)")
    Object markDeletedByIds(java.util.List<String> ids, Continuation<? super Unit> continuation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object upsertAll(java.util.List<NoteEntity> notes, Continuation<? super Unit> continuation);

    /**
     * COALESCE maps NULL to 0: updateTime 1700 with pushTime 1500 is returned, while equal stamps
     * are not. Oldest updates come first, at most limit rows.
     */
    @Query("\n" +
            "        SELECT * \n" +
            "        FROM m_note \n" +
            "        WHERE userId = :userId AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n" +
            "        ORDER BY updateTime ASC\n" +
            "        LIMIT :limit\n" +
            "    ")
    Object getUnsynced(String userId, int limit, Continuation<? super List<NoteEntity>> continuation);

    @Query("SELECT * FROM m_note WHERE userId = :userId AND updateTime > :timestamp")
    Object getUpdatedAfter(String userId, long timestamp, Continuation<? super List<NoteEntity>> continuation);

    @Query("SELECT * FROM m_note WHERE userId = :userId ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1")
    Object getLatestPulled(String userId, Continuation<? super NoteEntity> continuation);

    @Query("DELETE FROM m_note WHERE userId IS NULL")
    Object deleteOrphans(Continuation<? super Integer> continuation);

    /**
     * Claims live ownerless notes, trashed ones included, and gives them the new updateTime.
     */
    @Query("UPDATE m_note SET userId = :userId, updateTime = :updateTime WHERE userId IS NULL AND isDelete = 0")
    Object assignOrphansToUser(String userId, long updateTime, Continuation<? super Integer> continuation);

    @Query("SELECT COUNT(0) FROM m_note WHERE userId IS NULL AND isDelete = 0")
    Object countOrphans(Continuation<? super Integer> continuation);

    /**
     * ABORT throws on a clashing id, whereas upsertAll would replace the row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Object insert(NoteEntity note, Continuation<? super Unit> continuation);

    /**
     * Default ABORT inside one Room transaction, so a single clashing id throws and none of the
     * array is stored.
     */
    @Insert
    Object insertAll(NoteEntity[] noteEntities, Continuation<? super Unit> continuation);

    @Update
    Object updateAll(NoteEntity[] noteEntities, Continuation<? super Unit> continuation);

    @Delete
    Object deleteAll(NoteEntity[] noteEntities, Continuation<? super Unit> continuation);
}
