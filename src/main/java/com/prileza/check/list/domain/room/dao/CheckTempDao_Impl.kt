/*
 * Stores and reads CheckTempEntity rows in the SQLite table m_check_temp through Room, mapping
 * each of the twelve columns to and from the entity's fields by name. Writes go through four
 * statement adapters built once in init (replace-insert, abort-insert, delete by id, update by id)
 * or through hand-written SQL for bulk and sync work. Every write runs in performSuspending with a
 * writable transaction, and every read runs read-only without one. Rows are soft-deleted through
 * the isDelete flag, and rows with a NULL userId are orphans that can be counted, claimed by a
 * user or purged. The timestamps updateTime, pushTime and pullTime drive the queries that find
 * rows still to upload, rows changed after a point, and the newest download.
 */
package com.prileza.check.list.domain.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.dao.CheckTempDao

import com.prileza.check.list.domain.room.po.CheckTempEntity

import kotlin.reflect.KClass

/**
 * Implements CheckTempDao against one RoomDatabase and keeps no cache, so every call reads or
 * writes the table directly. Its only state is the database handle and the adapters, fixed at
 * construction, so the methods need no particular call order.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CheckTempDao_Impl(
  __db: RoomDatabase,
) : CheckTempDao {
  /**
   * The database whose connections performSuspending passes to each method body; it is assigned
   * once in init and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole entity with INSERT OR REPLACE. If the id already exists, SQLite removes the old
   * row and inserts the new one, which is what gives upsertAll its upsert behaviour.
   */
  private val __replaceAdapterOfCheckTempEntity: EntityInsertAdapter<CheckTempEntity>

  /**
   * Writes a whole entity with INSERT OR ABORT. An id that already exists fails the statement
   * instead of overwriting the stored row.
   */
  private val __insertAdapterOfCheckTempEntity: EntityInsertAdapter<CheckTempEntity>

  /**
   * Deletes by primary key only; every other field of the passed entity is ignored.
   */
  private val __deleteAdapterOfCheckTempEntity: EntityDeleteOrUpdateAdapter<CheckTempEntity>

  /**
   * Overwrites all twelve columns of the row whose id matches the entity's id. An entity with no
   * matching row changes nothing.
   */
  private val __updateAdapterOfCheckTempEntity: EntityDeleteOrUpdateAdapter<CheckTempEntity>

  /**
   * Builds all four adapters before any method can run. Each pairs an SQL string with a bind
   * function, and the 1-based bind indexes must stay in the same order as the question marks in
   * that SQL.
   */
  init {
    this.__db = __db
    this.__replaceAdapterOfCheckTempEntity = object : EntityInsertAdapter<CheckTempEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `m_check_temp` (`id`,`userId`,`checkId`,`contentType`,`contentJson`,`files`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds parameters 1 to 12 in the column order of the INSERT list. Nullable fields bind SQL
      // NULL when absent rather than a default, so a null createTime stays NULL in the table
      // instead of becoming 0.
      protected override fun bind(statement: SQLiteStatement, entity: CheckTempEntity) {
        // id is non-null in the entity, so it is bound directly with no null branch.
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        val _tmpCheckId: String? = entity.checkId
        if (_tmpCheckId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCheckId)
        }
        val _tmpContentType: String? = entity.contentType
        if (_tmpContentType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpContentType)
        }
        val _tmpContentJson: String? = entity.contentJson
        if (_tmpContentJson == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpContentJson)
        }
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpFiles)
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpCreateTime)
        }
        // A NULL updateTime stored here never satisfies the updateTime > ? test in
        // getUpdatedAfter, and getUnsynced reads it as 0.
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpUpdateTime)
        }
        // pushTime and pullTime left null are stored as NULL, which getUnsynced and
        // getLatestPulled then read as 0 through COALESCE.
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpPullTime)
        }
        // isDelete is an Int written unchanged as an INTEGER. Queries that filter on isDelete = 0
        // therefore exclude any nonzero value, not just 1.
        statement.bindLong(11, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpRemarks)
        }
      }
    }
    this.__insertAdapterOfCheckTempEntity = object : EntityInsertAdapter<CheckTempEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `m_check_temp` (`id`,`userId`,`checkId`,`contentType`,`contentJson`,`files`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the same twelve values in the same order as the replace adapter; only the conflict
      // clause of the SQL differs. A column change therefore has to be made in both bind functions
      // and in the update adapter.
      protected override fun bind(statement: SQLiteStatement, entity: CheckTempEntity) {
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        val _tmpCheckId: String? = entity.checkId
        if (_tmpCheckId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCheckId)
        }
        val _tmpContentType: String? = entity.contentType
        if (_tmpContentType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpContentType)
        }
        val _tmpContentJson: String? = entity.contentJson
        if (_tmpContentJson == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpContentJson)
        }
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpFiles)
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpPullTime)
        }
        statement.bindLong(11, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpRemarks)
        }
      }
    }
    this.__deleteAdapterOfCheckTempEntity = object : EntityDeleteOrUpdateAdapter<CheckTempEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `m_check_temp` WHERE `id` = ?"

      // Only parameter 1, the id, is bound, matching the single placeholder in the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: CheckTempEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfCheckTempEntity = object : EntityDeleteOrUpdateAdapter<CheckTempEntity>()
        {
      // The SET list also assigns id. Because the WHERE clause matches on that same id, the
      // primary key value is left unchanged by this statement.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `m_check_temp` SET `id` = ?,`userId` = ?,`checkId` = ?,`contentType` = ?,`contentJson` = ?,`files` = ?,`createTime` = ?,`updateTime` = ?,`pushTime` = ?,`pullTime` = ?,`isDelete` = ?,`remarks` = ? WHERE `id` = ?"

      // Parameters 1 to 12 fill the SET list in column order and parameter 13 fills the WHERE
      // clause, giving 13 binds for 13 placeholders.
      protected override fun bind(statement: SQLiteStatement, entity: CheckTempEntity) {
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        val _tmpCheckId: String? = entity.checkId
        if (_tmpCheckId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCheckId)
        }
        val _tmpContentType: String? = entity.contentType
        if (_tmpContentType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpContentType)
        }
        val _tmpContentJson: String? = entity.contentJson
        if (_tmpContentJson == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpContentJson)
        }
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpFiles)
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpPullTime)
        }
        statement.bindLong(11, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpRemarks)
        }
        // The id is bound a second time for the WHERE clause. An unbound parameter is NULL in
        // SQLite, and id = NULL matches no row, so leaving this out would silently update nothing.
        statement.bindText(13, entity.id)
      }
    }
  }

  /**
   * Writes the whole list with the replace adapter inside one writable transaction. Each entity is
   * either inserted or replaces the row with the same id; an empty list writes nothing.
   */
  public override suspend fun upsertAll(entities: List<CheckTempEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __replaceAdapterOfCheckTempEntity.insert(_connection, entities)
  }

  /**
   * Inserts one entity with the abort adapter, so a duplicate id makes the call throw rather than
   * replace the row.
   */
  public override suspend fun insert(entity: CheckTempEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCheckTempEntity.insert(_connection, entity)
  }

  /**
   * Deletes each entity by id in one transaction. An entity whose id is not present is skipped
   * without error, because its DELETE simply matches nothing.
   */
  public override suspend fun deleteAll(entities: Array<CheckTempEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCheckTempEntity.handleMultiple(_connection, entities)
  }

  /**
   * Updates each entity by id in one transaction. The passed entity replaces every column, so
   * callers must pass a fully populated entity rather than only the changed fields.
   */
  public override suspend fun updateAll(entities: Array<CheckTempEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCheckTempEntity.handleMultiple(_connection, entities)
  }

  /**
   * Removes every row whose userId is NULL, soft-deleted ones included, and returns how many rows
   * went. This is wider than countOrphans and assignOrphansToUser, which both skip rows with
   * isDelete other than 0.
   */
  public override suspend fun deleteOrphans(): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM m_check_temp WHERE userId IS NULL"
    // use closes the prepared statement when the block ends, even if step() throws, so no
    // statement is left open on the connection.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
      // getTotalChangedRows reports the rows changed by the most recent write on this connection.
      // It must be read right after step() on the same connection so the number belongs to this
      // DELETE.
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Claims orphans for userId: every row with NULL userId and isDelete = 0 gets that user and the
   * given updateTime, and the count of changed rows is returned. Example: three orphans, one with
   * isDelete = 1, returns 2, and the deleted one keeps NULL userId for deleteOrphans. A claimed
   * row with updateTime 1000 and pushTime NULL then compares 1000 with 0 in getUnsynced and is
   * reported as unsynced.
   */
  public override suspend fun assignOrphansToUser(userId: String, updateTime: Long): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE m_check_temp SET userId = ?, updateTime = ? WHERE userId IS NULL AND isDelete = 0"
    _connection.prepare(_sql).use { _stgmt ->
      var _argIndex: Int = 1
      // Parameter 1 is the new userId and parameter 2 the new updateTime, in the order they appear
      // in the SET clause.
      _stgmt.bindText(_argIndex, userId)
      _argIndex = 2
      _stgmt.bindLong(_argIndex, updateTime)
      _stgmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Counts orphans with the same filter assignOrphansToUser uses (NULL userId and isDelete = 0).
   * With no writes in between, the count equals what that claim would return.
   */
  public override suspend fun countOrphans(): Int = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(0) FROM m_check_temp WHERE userId IS NULL AND isDelete = 0"
    _connection.prepare(_sql).use { _stmt ->
      var _result: Int
      // COUNT yields exactly one row, so the 0 fallback only covers step() returning false. The
      // Long from SQLite is narrowed to Int with toInt().
      if (_stmt.step()) {
                _result = _stmt.getLong(0).toInt()
       } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Returns the non-deleted rows of one user, or the orphans when userId is null. The argument is
   * tested twice because userId = NULL is never true in SQL. With "u1", the first test matches
   * rows of u1 and 'u1' IS NULL is false. With null, the first test fails for every row and the
   * second matches rows whose userId IS NULL. The query sets no row order.
   */
  public override suspend fun getActive(userId: String?): List<CheckTempEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM m_check_temp WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND isDelete = 0"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // The same value is bound to both placeholders, because the SQL refers to the argument
      // twice.
      if (userId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, userId)
      }
      _argIndex = 2
      if (userId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, userId)
      }
      // Column positions are looked up by name once per query because the SQL uses SELECT *. A
      // renamed or missing column makes getColumnIndexOrThrow throw before any row is read.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
      val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
      val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
      val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
      val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
      val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
      val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
      val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
      val _result: MutableList<CheckTempEntity> = mutableListOf()
      // Each step() moves to the next row until it returns false. An empty result gives an empty
      // list, never null.
      while (_stmt.step()) {
        val _item: CheckTempEntity
        val _tmpId: String
        // id is read without a null check because the entity requires it.
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpUserId: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpCheckId: String?
        if (_stmt.isNull(_columnIndexOfCheckId)) {
          _tmpCheckId = null
        } else {
          _tmpCheckId = _stmt.getText(_columnIndexOfCheckId)
        }
        val _tmpContentType: String?
        if (_stmt.isNull(_columnIndexOfContentType)) {
          _tmpContentType = null
        } else {
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
        }
        val _tmpContentJson: String?
        if (_stmt.isNull(_columnIndexOfContentJson)) {
          _tmpContentJson = null
        } else {
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
        }
        val _tmpFiles: String?
        if (_stmt.isNull(_columnIndexOfFiles)) {
          _tmpFiles = null
        } else {
          _tmpFiles = _stmt.getText(_columnIndexOfFiles)
        }
        // In SQLite, getLong on a NULL cell returns 0. Without the isNull check, a missing
        // timestamp would come back as 0 instead of null.
        val _tmpCreateTime: Long?
        if (_stmt.isNull(_columnIndexOfCreateTime)) {
          _tmpCreateTime = null
        } else {
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        }
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        val _tmpPushTime: Long?
        if (_stmt.isNull(_columnIndexOfPushTime)) {
          _tmpPushTime = null
        } else {
          _tmpPushTime = _stmt.getLong(_columnIndexOfPushTime)
        }
        val _tmpPullTime: Long?
        if (_stmt.isNull(_columnIndexOfPullTime)) {
          _tmpPullTime = null
        } else {
          _tmpPullTime = _stmt.getLong(_columnIndexOfPullTime)
        }
        val _tmpIsDelete: Int
        // isDelete is read with no null check, since the adapters always store it from a non-null
        // Int.
        _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
        val _tmpRemarks: String?
        if (_stmt.isNull(_columnIndexOfRemarks)) {
          _tmpRemarks = null
        } else {
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
        }
        // Arguments are passed by position and must follow the CheckTempEntity constructor order,
        // which here matches the column order.
        _item =
            CheckTempEntity(_tmpId,_tmpUserId,_tmpCheckId,_tmpContentType,_tmpContentJson,_tmpFiles,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns one row for the user, or for the orphans when userId is null, with the given checkId
   * and exactly the given isDelete value. Passing 1 therefore finds a soft-deleted row despite the
   * method name. If several rows match, only the first one SQLite yields is returned; no match
   * gives null.
   */
  public override suspend fun getActiveByCheckId(
    userId: String?,
    checkId: String,
    isDelete: Int,
  ): CheckTempEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM m_check_temp WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND checkId = ? AND isDelete = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      if (userId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, userId)
      }
      _argIndex = 2
      if (userId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, userId)
      }
      // After the two user placeholders, position 3 takes checkId and position 4 the isDelete
      // flag, matching their order in the WHERE clause.
      _argIndex = 3
      _stmt.bindText(_argIndex, checkId)
      _argIndex = 4
      _stmt.bindLong(_argIndex, isDelete.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
      val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
      val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
      val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
      val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
      val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
      val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
      val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
      val _result: CheckTempEntity?
      if (_stmt.step()) {
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpUserId_1: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId_1 = null
        } else {
          _tmpUserId_1 = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpCheckId_1: String?
        if (_stmt.isNull(_columnIndexOfCheckId)) {
          _tmpCheckId_1 = null
        } else {
          _tmpCheckId_1 = _stmt.getText(_columnIndexOfCheckId)
        }
        val _tmpContentType: String?
        if (_stmt.isNull(_columnIndexOfContentType)) {
          _tmpContentType = null
        } else {
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
        }
        val _tmpContentJson: String?
        if (_stmt.isNull(_columnIndexOfContentJson)) {
          _tmpContentJson = null
        } else {
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
        }
        val _tmpFiles: String?
        if (_stmt.isNull(_columnIndexOfFiles)) {
          _tmpFiles = null
        } else {
          _tmpFiles = _stmt.getText(_columnIndexOfFiles)
        }
        val _tmpCreateTime: Long?
        if (_stmt.isNull(_columnIndexOfCreateTime)) {
          _tmpCreateTime = null
        } else {
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        }
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        val _tmpPushTime: Long?
        if (_stmt.isNull(_columnIndexOfPushTime)) {
          _tmpPushTime = null
        } else {
          _tmpPushTime = _stmt.getLong(_columnIndexOfPushTime)
        }
        val _tmpPullTime: Long?
        if (_stmt.isNull(_columnIndexOfPullTime)) {
          _tmpPullTime = null
        } else {
          _tmpPullTime = _stmt.getLong(_columnIndexOfPullTime)
        }
        val _tmpIsDelete: Int
        _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
        val _tmpRemarks: String?
        if (_stmt.isNull(_columnIndexOfRemarks)) {
          _tmpRemarks = null
        } else {
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
        }
        _result =
            CheckTempEntity(_tmpId,_tmpUserId_1,_tmpCheckId_1,_tmpContentType,_tmpContentJson,_tmpFiles,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Uses the same filter as getActiveByCheckId but for many checkIds at once, returning every
   * match rather than only the first. The SQL is rebuilt on each call because the IN list needs
   * one placeholder per checkId.
   */
  public override suspend fun getActiveByCheckIds(
    userId: String?,
    checkIds: List<String>,
    isDelete: Int,
  ): List<CheckTempEntity> = performSuspending(__db, true, false) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM m_check_temp WHERE (userId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" OR (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL AND userId IS NULL)) AND checkId IN (")
    val _inputSize: Int = checkIds.size
    // appendPlaceholders writes _inputSize question marks separated by commas, so 3 ids give
    // "?,?,?".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND isDelete = ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      if (userId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, userId)
      }
      _argIndex = 2
      if (userId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, userId)
      }
      _argIndex = 3
      // checkIds fill positions starting at 3, right after the two user placeholders. A repeated
      // checkId just binds twice and still matches each row once, because IN only tests
      // membership.
      for (_item: String in checkIds) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      // The isDelete flag sits after the last checkId. With 3 checkIds at positions 3, 4 and 5,
      // isDelete goes to 3 + 3 = 6, so its position depends only on the list size.
      _argIndex = 3 + _inputSize
      _stmt.bindLong(_argIndex, isDelete.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
      val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
      val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
      val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
      val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
      val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
      val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
      val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
      val _result: MutableList<CheckTempEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item_1: CheckTempEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpUserId_1: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId_1 = null
        } else {
          _tmpUserId_1 = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpCheckId: String?
        if (_stmt.isNull(_columnIndexOfCheckId)) {
          _tmpCheckId = null
        } else {
          _tmpCheckId = _stmt.getText(_columnIndexOfCheckId)
        }
        val _tmpContentType: String?
        if (_stmt.isNull(_columnIndexOfContentType)) {
          _tmpContentType = null
        } else {
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
        }
        val _tmpContentJson: String?
        if (_stmt.isNull(_columnIndexOfContentJson)) {
          _tmpContentJson = null
        } else {
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
        }
        val _tmpFiles: String?
        if (_stmt.isNull(_columnIndexOfFiles)) {
          _tmpFiles = null
        } else {
          _tmpFiles = _stmt.getText(_columnIndexOfFiles)
        }
        val _tmpCreateTime: Long?
        if (_stmt.isNull(_columnIndexOfCreateTime)) {
          _tmpCreateTime = null
        } else {
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        }
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        val _tmpPushTime: Long?
        if (_stmt.isNull(_columnIndexOfPushTime)) {
          _tmpPushTime = null
        } else {
          _tmpPushTime = _stmt.getLong(_columnIndexOfPushTime)
        }
        val _tmpPullTime: Long?
        if (_stmt.isNull(_columnIndexOfPullTime)) {
          _tmpPullTime = null
        } else {
          _tmpPullTime = _stmt.getLong(_columnIndexOfPullTime)
        }
        val _tmpIsDelete: Int
        _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
        val _tmpRemarks: String?
        if (_stmt.isNull(_columnIndexOfRemarks)) {
          _tmpRemarks = null
        } else {
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
        }
        _item_1 =
            CheckTempEntity(_tmpId,_tmpUserId_1,_tmpCheckId,_tmpContentType,_tmpContentJson,_tmpFiles,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        _result.add(_item_1)
      }
      _result
    }
  }

  /**
   * Looks rows up by id with no userId or isDelete filter, so soft-deleted rows and rows of any
   * user are returned. Ids with no row are skipped, so the result can be shorter than ids, and its
   * order is not tied to the order of ids.
   */
  public override suspend fun findByIds(ids: List<String>): List<CheckTempEntity> = performSuspending(__db, true, false) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM m_check_temp WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Ids are bound from position 1 in list order. A repeated id binds twice but its row is
      // returned once.
      for (_item: String in ids) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
      val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
      val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
      val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
      val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
      val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
      val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
      val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
      val _result: MutableList<CheckTempEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item_1: CheckTempEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpUserId: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpCheckId: String?
        if (_stmt.isNull(_columnIndexOfCheckId)) {
          _tmpCheckId = null
        } else {
          _tmpCheckId = _stmt.getText(_columnIndexOfCheckId)
        }
        val _tmpContentType: String?
        if (_stmt.isNull(_columnIndexOfContentType)) {
          _tmpContentType = null
        } else {
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
        }
        val _tmpContentJson: String?
        if (_stmt.isNull(_columnIndexOfContentJson)) {
          _tmpContentJson = null
        } else {
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
        }
        val _tmpFiles: String?
        if (_stmt.isNull(_columnIndexOfFiles)) {
          _tmpFiles = null
        } else {
          _tmpFiles = _stmt.getText(_columnIndexOfFiles)
        }
        val _tmpCreateTime: Long?
        if (_stmt.isNull(_columnIndexOfCreateTime)) {
          _tmpCreateTime = null
        } else {
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        }
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        val _tmpPushTime: Long?
        if (_stmt.isNull(_columnIndexOfPushTime)) {
          _tmpPushTime = null
        } else {
          _tmpPushTime = _stmt.getLong(_columnIndexOfPushTime)
        }
        val _tmpPullTime: Long?
        if (_stmt.isNull(_columnIndexOfPullTime)) {
          _tmpPullTime = null
        } else {
          _tmpPullTime = _stmt.getLong(_columnIndexOfPullTime)
        }
        val _tmpIsDelete: Int
        _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
        val _tmpRemarks: String?
        if (_stmt.isNull(_columnIndexOfRemarks)) {
          _tmpRemarks = null
        } else {
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
        }
        _item_1 =
            CheckTempEntity(_tmpId,_tmpUserId,_tmpCheckId,_tmpContentType,_tmpContentJson,_tmpFiles,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        _result.add(_item_1)
      }
      _result
    }
  }

  /**
   * Soft-deletes rows by id, setting isDelete = 1 in one transaction. The rows stay in the table
   * and every other column, updateTime included, keeps its value. Ids that match nothing are
   * ignored, and no count is returned.
   */
  public override suspend fun markDeletedByIds(ids: List<String>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE m_check_temp SET isDelete = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // A repeated id binds twice but updates its row only once.
      for (_item: String in ids) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      // One step() runs the UPDATE; there are no result rows to read.
      _stmt.step()
    }
  }

  /**
   * Returns up to limit rows of the user whose updateTime differs from pushTime, ordered by
   * updateTime ascending; soft-deleted rows are included. COALESCE turns NULL into 0 on both
   * sides. So updateTime 1200 with pushTime NULL compares 1200 with 0 and is returned, while two
   * NULLs compare 0 with 0 and are not. In SQLite ascending order, rows with NULL updateTime come
   * first.
   */
  public override suspend fun getUnsynced(userId: String, limit: Int): List<CheckTempEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "\n        SELECT * \n        FROM m_check_temp \n        WHERE userId = ? AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n        ORDER BY updateTime ASC\n        LIMIT ?\n    "
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _argIndex = 2
      // limit is bound as a parameter, so LIMIT takes its value at run time; in SQLite a negative
      // value removes the limit.
      _stmt.bindLong(_argIndex, limit.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
      val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
      val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
      val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
      val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
      val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
      val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
      val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
      val _result: MutableList<CheckTempEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: CheckTempEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpUserId: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpCheckId: String?
        if (_stmt.isNull(_columnIndexOfCheckId)) {
          _tmpCheckId = null
        } else {
          _tmpCheckId = _stmt.getText(_columnIndexOfCheckId)
        }
        val _tmpContentType: String?
        if (_stmt.isNull(_columnIndexOfContentType)) {
          _tmpContentType = null
        } else {
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
        }
        val _tmpContentJson: String?
        if (_stmt.isNull(_columnIndexOfContentJson)) {
          _tmpContentJson = null
        } else {
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
        }
        val _tmpFiles: String?
        if (_stmt.isNull(_columnIndexOfFiles)) {
          _tmpFiles = null
        } else {
          _tmpFiles = _stmt.getText(_columnIndexOfFiles)
        }
        val _tmpCreateTime: Long?
        if (_stmt.isNull(_columnIndexOfCreateTime)) {
          _tmpCreateTime = null
        } else {
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        }
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        val _tmpPushTime: Long?
        if (_stmt.isNull(_columnIndexOfPushTime)) {
          _tmpPushTime = null
        } else {
          _tmpPushTime = _stmt.getLong(_columnIndexOfPushTime)
        }
        val _tmpPullTime: Long?
        if (_stmt.isNull(_columnIndexOfPullTime)) {
          _tmpPullTime = null
        } else {
          _tmpPullTime = _stmt.getLong(_columnIndexOfPullTime)
        }
        val _tmpIsDelete: Int
        _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
        val _tmpRemarks: String?
        if (_stmt.isNull(_columnIndexOfRemarks)) {
          _tmpRemarks = null
        } else {
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
        }
        _item =
            CheckTempEntity(_tmpId,_tmpUserId,_tmpCheckId,_tmpContentType,_tmpContentJson,_tmpFiles,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns the user's row with the largest pullTime, treating NULL as 0, or null when the user
   * has no rows; soft-deleted rows take part. If no row has a pullTime, every key is 0 and any one
   * of the user's rows may be returned.
   */
  public override suspend fun getLatestPulled(userId: String): CheckTempEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM m_check_temp WHERE userId = ? ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
      val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
      val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
      val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
      val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
      val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
      val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
      val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
      val _result: CheckTempEntity?
      if (_stmt.step()) {
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpUserId: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpCheckId: String?
        if (_stmt.isNull(_columnIndexOfCheckId)) {
          _tmpCheckId = null
        } else {
          _tmpCheckId = _stmt.getText(_columnIndexOfCheckId)
        }
        val _tmpContentType: String?
        if (_stmt.isNull(_columnIndexOfContentType)) {
          _tmpContentType = null
        } else {
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
        }
        val _tmpContentJson: String?
        if (_stmt.isNull(_columnIndexOfContentJson)) {
          _tmpContentJson = null
        } else {
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
        }
        val _tmpFiles: String?
        if (_stmt.isNull(_columnIndexOfFiles)) {
          _tmpFiles = null
        } else {
          _tmpFiles = _stmt.getText(_columnIndexOfFiles)
        }
        val _tmpCreateTime: Long?
        if (_stmt.isNull(_columnIndexOfCreateTime)) {
          _tmpCreateTime = null
        } else {
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        }
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        val _tmpPushTime: Long?
        if (_stmt.isNull(_columnIndexOfPushTime)) {
          _tmpPushTime = null
        } else {
          _tmpPushTime = _stmt.getLong(_columnIndexOfPushTime)
        }
        val _tmpPullTime: Long?
        if (_stmt.isNull(_columnIndexOfPullTime)) {
          _tmpPullTime = null
        } else {
          _tmpPullTime = _stmt.getLong(_columnIndexOfPullTime)
        }
        val _tmpIsDelete: Int
        _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
        val _tmpRemarks: String?
        if (_stmt.isNull(_columnIndexOfRemarks)) {
          _tmpRemarks = null
        } else {
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
        }
        _result =
            CheckTempEntity(_tmpId,_tmpUserId,_tmpCheckId,_tmpContentType,_tmpContentJson,_tmpFiles,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Returns all of the user's rows whose updateTime is strictly greater than time, with no order
   * applied and soft-deleted rows included. With time 500, rows at 501 and 900 come back but a row
   * at exactly 500 does not. A NULL updateTime never passes, because comparing NULL yields NULL.
   */
  public override suspend fun getUpdatedAfter(userId: String, time: Long): List<CheckTempEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM m_check_temp WHERE userId = ? AND updateTime > ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, time)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
      val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
      val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
      val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
      val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
      val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
      val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
      val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
      val _result: MutableList<CheckTempEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: CheckTempEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpUserId: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpCheckId: String?
        if (_stmt.isNull(_columnIndexOfCheckId)) {
          _tmpCheckId = null
        } else {
          _tmpCheckId = _stmt.getText(_columnIndexOfCheckId)
        }
        val _tmpContentType: String?
        if (_stmt.isNull(_columnIndexOfContentType)) {
          _tmpContentType = null
        } else {
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
        }
        val _tmpContentJson: String?
        if (_stmt.isNull(_columnIndexOfContentJson)) {
          _tmpContentJson = null
        } else {
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
        }
        val _tmpFiles: String?
        if (_stmt.isNull(_columnIndexOfFiles)) {
          _tmpFiles = null
        } else {
          _tmpFiles = _stmt.getText(_columnIndexOfFiles)
        }
        val _tmpCreateTime: Long?
        if (_stmt.isNull(_columnIndexOfCreateTime)) {
          _tmpCreateTime = null
        } else {
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        }
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        val _tmpPushTime: Long?
        if (_stmt.isNull(_columnIndexOfPushTime)) {
          _tmpPushTime = null
        } else {
          _tmpPushTime = _stmt.getLong(_columnIndexOfPushTime)
        }
        val _tmpPullTime: Long?
        if (_stmt.isNull(_columnIndexOfPullTime)) {
          _tmpPullTime = null
        } else {
          _tmpPullTime = _stmt.getLong(_columnIndexOfPullTime)
        }
        val _tmpIsDelete: Int
        _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
        val _tmpRemarks: String?
        if (_stmt.isNull(_columnIndexOfRemarks)) {
          _tmpRemarks = null
        } else {
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
        }
        _item =
            CheckTempEntity(_tmpId,_tmpUserId,_tmpCheckId,_tmpContentType,_tmpContentJson,_tmpFiles,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Lists the type converters this DAO needs. It is empty because every column maps directly to a
   * String, a Long or an Int.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
