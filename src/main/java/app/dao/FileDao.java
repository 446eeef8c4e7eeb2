/*
 * Reads and writes m_file rows through Room-generated Kotlin suspend functions, each with a
 * Continuation argument and an Object result. Owner-scoped reads skip soft-deleted rows, while id
 * lookups ignore both owner and isDelete. updateTime, pushTime and pullTime drive the unsynced,
 * updated-after and latest-pulled reads, and the orphan calls act on rows with a NULL userId.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.prileza.check.list.domain.room.po.FileEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

@Dao
public interface FileDao {
    /**
     * A null userId selects rows with no owner, because userId = NULL is never true in SQL.
     */
    @Query("\n" +
            "        SELECT * \n" +
            "        FROM m_file \n" +
            "        WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) \n" +
            "        AND isDelete = 0\n" +
            "    ")
    Object getActive(@Nullable String userId, Continuation<? super List<FileEntity>> continuation);

    @Query("SELECT * FROM m_file WHERE id = :id")
    Object findById(String id, Continuation<? super FileEntity> continuation);

    @Query("SELECT * FROM m_file WHERE id IN (:ids)")
    Object findByIds(java.util.List<String> ids, Continuation<? super java.util.List<FileEntity>> continuation);

    @Query("UPDATE m_file SET isDelete = 1 WHERE id IN (:ids)")
    Object markDeletedByIds(java.util.List<String> ids, Continuation<? super Unit> continuation);

    /**
     * REPLACE deletes a stored row with the same key before inserting, so no column of the old row
     * survives.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object upsertAll(java.util.List<FileEntity> files, Continuation<? super Unit> continuation);

    /**
     * COALESCE maps NULL to 0, so updateTime 1700 with pushTime 1500 is returned, while both NULL
     * is not. A null userId matches nothing.
     */
    @Query("\n" +
            "        SELECT * \n" +
            "        FROM m_file \n" +
            "        WHERE userId = :userId AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n" +
            "        ORDER BY updateTime ASC\n" +
            "        LIMIT :limit\n" +
            "    ")
    Object getUnsynced(String userId, int limit, Continuation<? super List<FileEntity>> continuation);

    @Query("SELECT * FROM m_file WHERE userId = :userId AND updateTime > :timestamp")
    Object getUpdatedAfter(String userId, long timestamp, Continuation<? super List<FileEntity>> continuation);

    @Query("SELECT * FROM m_file WHERE userId = :userId ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1")
    Object getLatestPulled(String userId, Continuation<? super FileEntity> continuation);

    /**
     * Hard-deletes every ownerless row, soft-deleted ones included, and resumes with the number
     * removed.
     */
    @Query("DELETE FROM m_file WHERE userId IS NULL")
    Object deleteOrphans(Continuation<? super Integer> continuation);

    @Query("UPDATE m_file SET userId = :userId, updateTime = :updateTime WHERE userId IS NULL AND isDelete = 0")
    Object assignOrphansToUser(String userId, long updateTime, Continuation<? super Integer> continuation);

    @Query("SELECT COUNT(0) FROM m_file WHERE userId IS NULL AND isDelete = 0")
    Object countOrphans(Continuation<? super Integer> continuation);

    /**
     * No owner filter: live rows of every userId, NULL included, are returned.
     */
    @Query("SELECT * FROM m_file WHERE targetId = :targetId AND isDelete = 0")
    Object getActiveByTargetId(String targetId, Continuation<? super List<FileEntity>> continuation);

    @Insert
    Object insert(FileEntity fileEntity, Continuation<? super Unit> continuation);

    @Update
    Object updateAll(FileEntity[] fileEntities, Continuation<? super Unit> continuation);

    @Delete
    Object deleteAll(FileEntity[] fileEntities, Continuation<? super Unit> continuation);
}
