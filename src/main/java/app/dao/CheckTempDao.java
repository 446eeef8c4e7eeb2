/*
 * Reads and writes m_check_temp rows through Room-generated Kotlin suspend functions that take a
 * Continuation and return Object. Lookups by checkId leave the isDelete value to the caller, while
 * getActive keeps only rows with isDelete = 0. The timestamp-based reads and the orphan calls work
 * on updateTime, pushTime, pullTime and a NULL userId.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.prileza.check.list.domain.room.po.CheckTempEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

@Dao
public interface CheckTempDao {
    @Query("SELECT * FROM m_check_temp WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isDelete = 0")
    Object getActive(@Nullable String userId, Continuation<? super List<CheckTempEntity>> continuation);

    /**
     * Despite the name, isDelete is bound from the argument: 0 gives live rows and 1 gives
     * soft-deleted ones. When several rows match, Room returns the first; when none match, it
     * returns null.
     */
    @Query("SELECT * FROM m_check_temp WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND checkId = :checkId AND isDelete = :isDelete")
    Object getActiveByCheckId(@Nullable String userId,String checkId, int isDelete,
                                      Continuation<? super CheckTempEntity> continuation);

    @Query("SELECT * FROM m_check_temp WHERE id IN (:ids)")
    Object findByIds(java.util.List<String> ids, Continuation<? super java.util.List<CheckTempEntity>> continuation);

    /**
     * Only sets isDelete; updateTime is left untouched.
     */
    @Query("UPDATE m_check_temp SET isDelete = 1 WHERE id IN (:ids)")
    Object markDeletedByIds(java.util.List<String> ids, Continuation<? super Unit> continuation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object upsertAll(java.util.List<CheckTempEntity> temps, Continuation<? super Unit> continuation);

    /**
     * NULL stamps count as 0, so a row with updateTime 9 and no pushTime is returned. Oldest
     * updates come first, at most limit rows.
     */
    @Query("\n" +
            "        SELECT * \n" +
            "        FROM m_check_temp \n" +
            "        WHERE userId = :userId AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n" +
            "        ORDER BY updateTime ASC\n" +
            "        LIMIT :limit\n" +
            "    ")
    Object getUnsynced(String userId, int limit, Continuation<? super List<CheckTempEntity>> continuation);

    @Query("SELECT * FROM m_check_temp WHERE userId = :userId AND updateTime > :timestamp")
    Object getUpdatedAfter(String userId, long timestamp, Continuation<? super List<CheckTempEntity>> continuation);

    @Query("SELECT * FROM m_check_temp WHERE userId = :userId ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1")
    Object getLatestPulled(String userId, Continuation<? super CheckTempEntity> continuation);

    @Query("DELETE FROM m_check_temp WHERE userId IS NULL")
    Object deleteOrphans(Continuation<? super Integer> continuation);

    /**
     * Claims only live orphans and stamps them with updateTime; soft-deleted orphans stay unowned
     * for deleteOrphans.
     */
    @Query("UPDATE m_check_temp SET userId = :userId, updateTime = :updateTime WHERE userId IS NULL AND isDelete = 0")
    Object assignOrphansToUser(String userId, long updateTime, Continuation<? super Integer> continuation);

    @Query("SELECT COUNT(0) FROM m_check_temp WHERE userId IS NULL AND isDelete = 0")
    Object countOrphans(Continuation<? super Integer> continuation);

    /**
     * Same isDelete rule as getActiveByCheckId, applied to a list of checkIds; an empty list
     * matches nothing.
     */
    @Query("SELECT * FROM m_check_temp WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND checkId IN (:checkIds) AND isDelete = :isDelete")
    Object getActiveByCheckIds(@Nullable String userId,List<String> checkIds, int isDelete,
                       Continuation<? super List<CheckTempEntity>> continuation);

    /**
     * Default ABORT strategy: a clashing id throws and inserts nothing.
     */
    @Insert
    Object insert(CheckTempEntity checkTemp, Continuation<? super Unit> continuation);

    @Update
    Object updateAll(CheckTempEntity[] checkTempEntities, Continuation<? super Unit> continuation);

    @Delete
    Object deleteAll(CheckTempEntity[] checkTempEntities, Continuation<? super Unit> continuation);
}
