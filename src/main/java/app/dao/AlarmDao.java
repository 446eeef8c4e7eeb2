/*
 * Declares Room queries over m_alarm in the shape of Kotlin suspend functions, each taking a
 * Continuation and returning Object. Rows carry a nullable userId owner, an isDelete soft-delete
 * flag, and updateTime, pushTime and pullTime stamps. The unsynced, updated-after and
 * latest-pulled reads filter on those stamps. upsertAll replaces rows by key, and the orphan calls
 * count, claim or remove rows with no owner.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.prileza.check.list.domain.room.po.AlarmEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

@Dao
public interface AlarmDao {
    /**
     * userId = NULL is never true in SQL, so the extra clause lets a null argument match rows with
     * no owner, and only those.
     */
    @Query("\n" +
            "        SELECT * \n" +
            "        FROM m_alarm \n" +
            "        WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) \n" +
            "        AND isDelete = 0\n" +
            "    ")
    Object getActive(@Nullable String userId, Continuation<? super List<AlarmEntity>> continuation);

    @Query("SELECT * FROM m_alarm WHERE targetId = :targetId AND isDelete = 0")
    Object getActiveByTargetId(String targetId, Continuation<? super List<AlarmEntity>> continuation);

    /**
     * Ignores isDelete and owner, so soft-deleted rows are returned too.
     */
    @Query("SELECT * FROM m_alarm WHERE id = :id")
    Object findById(String id, Continuation<? super AlarmEntity> continuation);

    @Query("SELECT * FROM m_alarm WHERE id IN (:ids)")
    Object findByIds(java.util.List<String> ids, Continuation<? super java.util.List<AlarmEntity>> continuation);

    @Query("UPDATE m_alarm SET isDelete = 1 WHERE id IN (:ids)")
    Object markDeletedByIds(java.util.List<String> ids, Continuation<? super Unit> continuation);

    /**
     * On a key clash SQLite deletes the stored row and inserts this one, so every column takes the
     * passed value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object upsertAll(java.util.List<AlarmEntity> alarms, Continuation<? super Unit> continuation);

    /**
     * NULL stamps count as 0: updateTime 1700 with pushTime 1500 is returned, while both NULL is
     * not. Oldest updates come first, capped at limit.
     */
    @Query("\n" +
            "        SELECT * \n" +
            "        FROM m_alarm \n" +
            "        WHERE userId = :userId AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n" +
            "        ORDER BY updateTime ASC\n" +
            "        LIMIT :limit\n" +
            "    ")
    Object getUnsynced(String userId, int limit, Continuation<? super List<AlarmEntity>> continuation);

    @Query("SELECT * FROM m_alarm WHERE userId = :userId AND updateTime > :timestamp")
    Object getUpdatedAfter(String userId, long timestamp, Continuation<? super List<AlarmEntity>> continuation);

    @Query("SELECT * FROM m_alarm WHERE userId = :userId ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1")
    Object getLatestPulled(String userId, Continuation<? super AlarmEntity> continuation);

    @Query("DELETE FROM m_alarm WHERE userId IS NULL")
    Object deleteOrphans(Continuation<? super Integer> continuation);

    /**
     * Soft-deleted rows with no owner are left unclaimed, so deleteOrphans would still remove
     * them.
     */
    @Query("UPDATE m_alarm SET userId = :userId, updateTime = :updateTime WHERE userId IS NULL AND isDelete = 0")
    Object assignOrphansToUser(String userId, long updateTime, Continuation<? super Integer> continuation);

    @Query("SELECT COUNT(0) FROM m_alarm WHERE userId IS NULL AND isDelete = 0")
    Object countOrphans(Continuation<? super Integer> continuation);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    Object insert(AlarmEntity alarm, Continuation<? super Unit> continuation);

    @Update
    Object updateAll(AlarmEntity[] alarmEntities, Continuation<? super Unit> continuation);

    @Delete
    Object deleteAll(AlarmEntity[] alarmEntities, Continuation<? super Unit> continuation);
}
