/*
 * Reads and writes m_folder rows through Room-generated Kotlin suspend functions taking a
 * Continuation and returning Object. Owner-scoped reads match a null userId only against rows with
 * no owner. The unsynced, updated-after and latest-pulled reads are further split by
 * folderTypeCode. The orphan calls touch only rows whose userId and category are both NULL, so
 * rows with a category are never counted, claimed or deleted by them.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.prileza.check.list.domain.room.po.FolderEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

@Dao
public interface FolderDao {
    @Query("SELECT * FROM m_folder WHERE (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isDelete = 0")
    Object getActive(@Nullable String userId, Continuation<? super List<FolderEntity>> continuation);

    /**
     * Single-row result: when several live folders share category and type for this owner, Room
     * returns the first; when none match, it returns null.
     */
    @Query("SELECT * FROM m_folder WHERE category = :category AND folderTypeCode = :folderTypeCode AND (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isDelete = 0")
    Object getActiveByCategory(@Nullable String userId, int category, int folderTypeCode, Continuation<? super FolderEntity> continuation);

    /**
     * Default ABORT strategy inside one Room transaction, so a clashing id throws and none of the
     * array is stored.
     */
    @Insert
    Object insertAll(FolderEntity[] folderEntities, Continuation<? super Unit> continuation);

    @Update
    Object updateAll(FolderEntity[] folderEntities, Continuation<? super Unit> continuation);

    /**
     * 获取 userId 下指定类型的所有未删除文件夹（isDelete=0）。
     *
     * @param userId 用户ID，可为 null
     * @param typeCode 文件夹类型编码
     * @param continuation 协程回调
     * @return 文件夹实体列表
     */
    @Query("SELECT * FROM m_folder WHERE folderTypeCode = :typeCode AND (userId = :userId OR (:userId IS NULL AND userId IS NULL)) AND isDelete = 0")
    Object getActiveByType(@Nullable String userId, int typeCode, Continuation<? super List<FolderEntity>> continuation);

    @Query("SELECT * FROM m_folder WHERE id = :id")
    Object findById(String id, Continuation<? super FolderEntity> continuation);

    @Query("SELECT * FROM m_folder WHERE id IN (:ids)")
    Object findByIds(java.util.List<String> ids, Continuation<? super java.util.List<FolderEntity>> continuation);

    @Query("UPDATE m_folder SET isDelete = 1 WHERE id IN (:ids)")
    Object markDeletedByIds(java.util.List<String> ids, Continuation<? super Unit> continuation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object upsertAll(java.util.List<FolderEntity> folders, Continuation<? super Unit> continuation);

    /**
     * NULL stamps count as 0, and only rows of folderTypeCode are considered. For example, a row
     * of type 2 with updateTime 8 and pushTime NULL is returned for folderTypeCode 2 but not for
     * 1.
     */
    @Query("\n" +
            "        SELECT * \n" +
            "        FROM m_folder \n" +
            "        WHERE userId = :userId AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n" +
            "        AND folderTypeCode = :folderTypeCode \n" +
            "        ORDER BY updateTime ASC\n" +
            "        LIMIT :limit\n" +
            "    ")
    Object getUnsynced(String userId, int folderTypeCode, int limit, Continuation<? super java.util.List<FolderEntity>> continuation);

    /**
     * Room binds parameters by name, so argument order need not follow the query. Only rows
     * stamped strictly after timestamp are returned, soft-deleted ones included.
     */
    @Query("SELECT * FROM m_folder WHERE userId = :userId AND folderTypeCode = :folderTypeCode AND updateTime > :timestamp")
    Object getUpdatedAfter(String userId, long timestamp, int folderTypeCode, Continuation<? super java.util.List<FolderEntity>> continuation);

    @Query("SELECT * FROM m_folder WHERE userId = :userId AND folderTypeCode = :folderTypeCode ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1")
    Object getLatestPulledByType(String userId, int folderTypeCode, Continuation<? super FolderEntity> continuation);

    /**
     * category IS NULL spares ownerless folders that have a category, while soft-deleted folders
     * lacking both are removed.
     */
    @Query("DELETE FROM m_folder WHERE userId IS NULL AND category IS NULL")
    Object deleteOrphans(Continuation<? super Integer> continuation);

    /**
     * Claims live rows with neither owner nor category and stamps updateTime, so they differ from
     * pushTime unless the two are equal.
     */
    @Query("UPDATE m_folder SET userId = :userId, updateTime = :updateTime WHERE userId IS NULL AND category IS NULL AND isDelete = 0")
    Object assignOrphansToUser(String userId, long updateTime, Continuation<? super Integer> continuation);

    @Query("SELECT COUNT(0) FROM m_folder WHERE userId IS NULL AND category IS NULL AND isDelete = 0")
    Object countOrphans(Continuation<? super Integer> continuation);

    /**
     * Unlike getActive, this also returns soft-deleted folders of the owner; a null userId matches
     * rows with no owner.
     */
    @Query("SELECT * FROM m_folder WHERE id IN (:ids) AND (userId = :userId OR (:userId IS NULL AND userId IS NULL))")
    Object getByIdsForUser(@Nullable String userId, java.util.List<String> ids, Continuation<? super java.util.List<FolderEntity>> continuation);
}
