/*
 * Maps rows of the m_check table to CheckEntity objects and back using Room's SQLiteStatement API,
 * and every method runs its work through performSuspending on the one RoomDatabase held here.
 * Writes go either through four statement adapters, which bind an entity's fourteen fields by
 * position, or through hand-prepared UPDATE and DELETE statements. All writes run as write
 * transactions. Each read prepares one SELECT, binds its arguments, resolves column indices by
 * name once, then steps through rows to build entities, and closes the statement in finally. The
 * sync helpers compare updateTime with pushTime and pullTime, and the orphan helpers act on rows
 * whose userId is NULL.
 */
package com.prileza.check.list.domain.room.dao

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.dao.CheckDao

import com.prileza.check.list.domain.room.po.CheckEntity

import kotlin.reflect.KClass

/**
 * Implements CheckDao on top of the given database. Besides that database and the four adapter
 * objects it keeps no mutable fields of its own, and each method prepares and closes its own
 * statements.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
@StabilityInferred(parameters = 0)
public class CheckDao_Impl(
  database: RoomDatabase,
) : CheckDao {
  /**
   * Every query and write below passes this database to performSuspending, which supplies the
   * connection and, for the writes, the transaction.
   */
  private val __db: RoomDatabase

  init {
    this.__db = database
  }

  /**
   * Used by insertCheck and insertChecks. With OR ABORT, a row that breaks a table constraint
   * makes the statement throw instead of overwriting anything. Because both callers run inside a
   * transaction, that exception leaves the block without a commit, so in insertChecks the earlier
   * elements of the batch are not kept either.
   */
  private val __insertAdapterOfCheckEntity: EntityInsertAdapter<CheckEntity> = object :
      EntityInsertAdapter<CheckEntity>() {
    // There are fourteen columns and fourteen placeholders. bind must fill every index from 1 to
    // 14, because SQLite treats a parameter left unbound as NULL.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `m_check` (`id`,`userId`,`parentId`,`title`,`description`,`contentType`,`contentJson`,`isTrashed`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binds in the same order as the column list in createQuery, so placeholder 1 is id and
    // placeholder 14 is remarks. A null field gets bindNull, so the column stores SQL NULL. id and
    // isDelete are non-null and are always bound with a value.
    protected override fun bind(statement: SQLiteStatement, entity: CheckEntity) {
      statement.bindText(1, entity.id)
      val _tmpUserId: String? = entity.userId
      if (_tmpUserId == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpUserId)
      }
      val _tmpParentId: String? = entity.parentId
      if (_tmpParentId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpParentId)
      }
      val _tmpTitle: String? = entity.title
      if (_tmpTitle == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpTitle)
      }
      val _tmpDescription: String? = entity.description
      if (_tmpDescription == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpDescription)
      }
      val _tmpContentType: String? = entity.contentType
      if (_tmpContentType == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpContentType)
      }
      val _tmpContentJson: String? = entity.contentJson
      if (_tmpContentJson == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpContentJson)
      }
      // isTrashed is an Int?, but SQLite integers are 64-bit, so the value widens with toLong here
      // and the readers narrow it back with toInt.
      val _tmpIsTrashed: Int? = entity.isTrashed
      if (_tmpIsTrashed == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpIsTrashed.toLong())
      }
      val _tmpCreateTime: Long? = entity.createTime
      if (_tmpCreateTime == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpCreateTime)
      }
      val _tmpUpdateTime: Long? = entity.updateTime
      if (_tmpUpdateTime == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, _tmpUpdateTime)
      }
      val _tmpPushTime: Long? = entity.pushTime
      if (_tmpPushTime == null) {
        statement.bindNull(11)
      } else {
        statement.bindLong(11, _tmpPushTime)
      }
      val _tmpPullTime: Long? = entity.pullTime
      if (_tmpPullTime == null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, _tmpPullTime)
      }
      // There is no null branch because isDelete is a non-null Int, so every inserted row carries
      // an explicit value that the queries below compare with 0 or 1.
      statement.bindLong(13, entity.isDelete.toLong())
      val _tmpRemarks: String? = entity.remarks
      if (_tmpRemarks == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpRemarks)
      }
    }
  }

  /**
   * Only id is bound, so every other field of the passed entity is ignored. An entity whose id
   * matches no row deletes nothing and raises no error.
   */
  private val __deleteAdapterOfCheckEntity: EntityDeleteOrUpdateAdapter<CheckEntity> = object :
      EntityDeleteOrUpdateAdapter<CheckEntity>() {
    protected override fun createQuery(): String = "DELETE FROM `m_check` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: CheckEntity) {
      statement.bindText(1, entity.id)
    }
  }

  /**
   * Rewrites every column of the row whose id equals the entity's id. An entity with no matching
   * row changes nothing and does not throw. OR ABORT makes a constraint violation throw, and that
   * exception propagates out of updateChecks.
   */
  private val __updateAdapterOfCheckEntity: EntityDeleteOrUpdateAdapter<CheckEntity> = object :
      EntityDeleteOrUpdateAdapter<CheckEntity>() {
    protected override fun createQuery(): String = "UPDATE OR ABORT `m_check` SET `id` = ?,`userId` = ?,`parentId` = ?,`title` = ?,`description` = ?,`contentType` = ?,`contentJson` = ?,`isTrashed` = ?,`createTime` = ?,`updateTime` = ?,`pushTime` = ?,`pullTime` = ?,`isDelete` = ?,`remarks` = ? WHERE `id` = ?"

    // Positions 1 to 14 bind exactly as in the insert adapters. If a column is added, all three
    // bind methods must change together, and the WHERE id value must stay the last placeholder.
    protected override fun bind(statement: SQLiteStatement, entity: CheckEntity) {
      statement.bindText(1, entity.id)
      val _tmpUserId: String? = entity.userId
      if (_tmpUserId == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpUserId)
      }
      val _tmpParentId: String? = entity.parentId
      if (_tmpParentId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpParentId)
      }
      val _tmpTitle: String? = entity.title
      if (_tmpTitle == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpTitle)
      }
      val _tmpDescription: String? = entity.description
      if (_tmpDescription == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpDescription)
      }
      val _tmpContentType: String? = entity.contentType
      if (_tmpContentType == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpContentType)
      }
      val _tmpContentJson: String? = entity.contentJson
      if (_tmpContentJson == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpContentJson)
      }
      val _tmpIsTrashed: Int? = entity.isTrashed
      if (_tmpIsTrashed == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpIsTrashed.toLong())
      }
      val _tmpCreateTime: Long? = entity.createTime
      if (_tmpCreateTime == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpCreateTime)
      }
      val _tmpUpdateTime: Long? = entity.updateTime
      if (_tmpUpdateTime == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, _tmpUpdateTime)
      }
      val _tmpPushTime: Long? = entity.pushTime
      if (_tmpPushTime == null) {
        statement.bindNull(11)
      } else {
        statement.bindLong(11, _tmpPushTime)
      }
      val _tmpPullTime: Long? = entity.pullTime
      if (_tmpPullTime == null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, _tmpPullTime)
      }
      statement.bindLong(13, entity.isDelete.toLong())
      val _tmpRemarks: String? = entity.remarks
      if (_tmpRemarks == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpRemarks)
      }
      // Placeholder 15 fills WHERE id = ?. Since placeholder 1 gets the same id, an entity with id
      // "a" produces SET id = 'a', ... WHERE id = 'a', so an update never moves a row to a
      // different key.
      statement.bindText(15, entity.id)
    }
  }

  /**
   * Used only by insertAllChecks. With OR REPLACE, SQLite first deletes any existing row that
   * conflicts on a unique key and then inserts the new one. A repeated id therefore overwrites the
   * whole stored row, including columns the new entity leaves null. Within one list, a later
   * entity with the same id replaces an earlier one.
   */
  private val __insertAdapterOfCheckEntity_1: EntityInsertAdapter<CheckEntity> = object :
      EntityInsertAdapter<CheckEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `m_check` (`id`,`userId`,`parentId`,`title`,`description`,`contentType`,`contentJson`,`isTrashed`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binds column for column exactly like the abort-mode insert adapter; only the conflict clause
    // in the SQL differs.
    protected override fun bind(statement: SQLiteStatement, entity: CheckEntity) {
      statement.bindText(1, entity.id)
      val _tmpUserId: String? = entity.userId
      if (_tmpUserId == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpUserId)
      }
      val _tmpParentId: String? = entity.parentId
      if (_tmpParentId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpParentId)
      }
      val _tmpTitle: String? = entity.title
      if (_tmpTitle == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpTitle)
      }
      val _tmpDescription: String? = entity.description
      if (_tmpDescription == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpDescription)
      }
      val _tmpContentType: String? = entity.contentType
      if (_tmpContentType == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpContentType)
      }
      val _tmpContentJson: String? = entity.contentJson
      if (_tmpContentJson == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpContentJson)
      }
      val _tmpIsTrashed: Int? = entity.isTrashed
      if (_tmpIsTrashed == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpIsTrashed.toLong())
      }
      val _tmpCreateTime: Long? = entity.createTime
      if (_tmpCreateTime == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpCreateTime)
      }
      val _tmpUpdateTime: Long? = entity.updateTime
      if (_tmpUpdateTime == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, _tmpUpdateTime)
      }
      val _tmpPushTime: Long? = entity.pushTime
      if (_tmpPushTime == null) {
        statement.bindNull(11)
      } else {
        statement.bindLong(11, _tmpPushTime)
      }
      val _tmpPullTime: Long? = entity.pullTime
      if (_tmpPullTime == null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, _tmpPullTime)
      }
      statement.bindLong(13, entity.isDelete.toLong())
      val _tmpRemarks: String? = entity.remarks
      if (_tmpRemarks == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpRemarks)
      }
    }
  }

  /**
   * Inserts one entity with the abort-mode adapter inside a write transaction. A conflicting row
   * throws instead of replacing the stored one.
   */
  public override suspend fun insertCheck(check: CheckEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfCheckEntity.insert(_connection, check)
  }

  /**
   * handleMultiple runs the UPDATE once per element and adds up the changed rows, but this method
   * returns Unit, so that total is dropped. Elements whose id is absent are skipped without error,
   * and an empty array changes nothing.
   */
  public override suspend fun updateChecks(checks: Array<out CheckEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCheckEntity.handleMultiple(_connection, checks)
  }

  /**
   * Inserts the elements in array order within one transaction. A conflict on any element throws,
   * and the transaction is then not committed.
   */
  public override suspend fun insertChecks(checks: Array<out CheckEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCheckEntity.insert(_connection, checks)
  }

  /**
   * Deletes by id, once per element. A duplicate in the array is harmless, because the second
   * DELETE for the same id matches no row.
   */
  public override suspend fun deleteChecks(checks: Array<out CheckEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCheckEntity.handleMultiple(_connection, checks)
  }

  /**
   * Unlike insertChecks, this uses the replace-mode adapter, so an existing row with the same id
   * is overwritten instead of raising an exception.
   */
  public override suspend fun insertAllChecks(checks: List<CheckEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCheckEntity_1.insert(_connection, checks)
  }

  /**
   * Returns up to limit rows of one user whose updateTime differs from pushTime, oldest update
   * first. COALESCE turns NULL into 0 on both sides. For example, updateTime 500 with pushTime
   * NULL gives 500 != 0 and is returned, two NULLs give 0 != 0 and are skipped, and 500 with 500
   * is skipped. Rows are not filtered on isDelete or isTrashed, so soft-deleted and trashed rows
   * come back too.
   */
  public override suspend fun getUnsyncedChecks(userId: String, limit: Int): List<CheckEntity> {
    // In SQLite, ORDER BY updateTime ASC puts NULL updateTime first, and such a row qualifies only
    // when its pushTime is non-zero. A negative limit is read by SQLite as no limit, and a limit
    // of 0 returns an empty list.
    val _sql: String = "\n            SELECT * \n            FROM m_check \n            WHERE userId = ? AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n            ORDER BY updateTime ASC\n            LIMIT ?\n        "
    // The arguments true and false request a read-only connection with no transaction, which is
    // the reverse of the flags every write here passes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Arguments bind by position in the order the placeholders appear in _sql: 1 is userId and
        // 2 is the LIMIT value.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        // Indices are resolved by name once, before the row loop. getColumnIndexOrThrow fails if
        // SELECT * lacks any of these names, so the table must keep all fourteen columns, though
        // their order does not matter.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // Stays empty when no row matches; the method never returns null.
        val _result: MutableList<CheckEntity> = mutableListOf()
        // step() returns true while a row is available and false after the last one, so each pass
        // of the loop maps exactly one row.
        while (_stmt.step()) {
          val _item: CheckEntity
          val _tmpId: String
          // id is read without an isNull check, matching the non-null field the adapters always
          // bind.
          _tmpId = _stmt.getText(_columnIndexOfId)
          // Each nullable column is tested with isNull first, so SQL NULL becomes Kotlin null
          // instead of whatever getText yields for a NULL column.
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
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
          val _tmpIsTrashed: Int?
          if (_stmt.isNull(_columnIndexOfIsTrashed)) {
            _tmpIsTrashed = null
          } else {
            // toInt keeps only the low 32 bits. Values written by the adapters always fit, because
            // they started out as Int.
            _tmpIsTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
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
          // Read without an isNull check, in line with the non-null isDelete that every insert
          // binds.
          _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          // The constructor arguments are positional and follow the adapters' column order.
          // Because many of them are String? or Long?, reordering CheckEntity's parameters would
          // still compile but would put values into the wrong fields.
          _item =
              CheckEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpTitle,_tmpDescription,_tmpContentType,_tmpContentJson,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        // The list is the value of the block, and performSuspending returns it to the caller.
        _result
      } finally {
        // Closing in finally releases the statement even when binding, a missing column or row
        // mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row of the user whose updateTime is strictly greater than time. With time 1000,
   * updateTime 999 and 1000 are excluded and 1001 is included. A NULL updateTime never matches,
   * because NULL > 1000 is not true. The query has no ORDER BY and no filter on isDelete or
   * isTrashed, so the list comes back in SQLite's scan order.
   */
  public override suspend fun getChecksUpdatedAfter(userId: String, time: Long): List<CheckEntity> {
    val _sql: String = "SELECT * FROM m_check WHERE userId = ? AND updateTime > ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        // time binds as a 64-bit integer and is compared numerically with the stored updateTime.
        _stmt.bindLong(_argIndex, time)
        // Uses the same name-based index lookup as the other readers.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<CheckEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CheckEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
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
          val _tmpIsTrashed: Int?
          if (_stmt.isNull(_columnIndexOfIsTrashed)) {
            _tmpIsTrashed = null
          } else {
            _tmpIsTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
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
            // Never null for rows returned by this query, because a NULL updateTime fails the
            // updateTime > ? test.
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
            // pullTime and pushTime keep NULL as null in the entity; only the SQL of other queries
            // coalesces them to 0.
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
              CheckEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpTitle,_tmpDescription,_tmpContentType,_tmpContentJson,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the user's single row with the largest pullTime, or null only when the user has no
   * rows at all. COALESCE ranks a NULL pullTime as 0, so among pullTime values 300, NULL and 700
   * the 700 row wins. If every row's pullTime is NULL or 0 they tie, and SQLite may return any of
   * them. Trashed and soft-deleted rows take part.
   */
  public override suspend fun getLatestPulledCheck(userId: String): CheckEntity? {
    val _sql: String = "SELECT * FROM m_check WHERE userId = ? ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // step() is called once. A false result means no row matched, which yields null.
        val _result: CheckEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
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
          val _tmpIsTrashed: Int?
          if (_stmt.isNull(_columnIndexOfIsTrashed)) {
            _tmpIsTrashed = null
          } else {
            _tmpIsTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
          }
          val _tmpCreateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmpCreateTime = null
          } else {
            _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          }
          // The entity keeps pullTime as stored, so a NULL pullTime that ranked as 0 in ORDER BY
          // still comes back as null.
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
              CheckEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpTitle,_tmpDescription,_tmpContentType,_tmpContentJson,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        } else {
          // A user with no rows gets null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fetches the rows whose id appears in ids. The SQL text is built on every call because the
   * placeholder count depends on the list size: three ids give IN (?,?,?). Result order follows
   * SQLite, not the order of ids. An id listed twice still yields its row once, since IN only
   * tests membership, and ids with no row are simply absent from the result.
   */
  public override suspend fun getChecksByIds(ids: List<String>): List<CheckEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM m_check WHERE id IN (")
    val _inputSize: Int = ids.size
    // appendPlaceholders writes _inputSize comma-separated question marks. The bind loop below
    // walks the same list, so it binds exactly that many values.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    // An empty ids list produces IN (), which SQLite accepts as matching no row, so the result is
    // an empty list.
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding starts at 1 and advances once per id, so the k-th id goes to placeholder k.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<CheckEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: CheckEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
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
          val _tmpIsTrashed: Int?
          if (_stmt.isNull(_columnIndexOfIsTrashed)) {
            _tmpIsTrashed = null
          } else {
            _tmpIsTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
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
              CheckEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpTitle,_tmpDescription,_tmpContentType,_tmpContentJson,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isDelete = 1 on the listed rows instead of removing them. After this, getActiveChecks,
   * getTrashedChecks, countOrphanChecks and assignUserToOrphanChecks no longer see those rows,
   * while getCheckById, getChecksByIds, getUnsyncedChecks and getChecksUpdatedAfter still return
   * them. updateTime is left as it was. Unknown ids change nothing, and an empty list builds IN ()
   * and updates no row.
   */
  public override suspend fun softDeleteChecksByIds(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE m_check SET isDelete = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs as a write transaction. The number of changed rows is not read, so the caller cannot
    // tell how many ids matched.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step executes the UPDATE. An UPDATE yields no result rows, so the Boolean from
        // step is not used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Physically removes every row whose userId is NULL, including trashed and soft-deleted ones,
   * and returns how many were removed.
   */
  public override suspend fun deleteOrphanChecks(): Int {
    val _sql: String = "DELETE FROM m_check WHERE userId IS NULL"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // getTotalChangedRows reads the connection's change count for its most recent statement,
        // so it must come after step(). Read any earlier, the count would belong to a previous
        // statement.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Gives every orphan row with isDelete 0 this user's id, stamps its updateTime with currentTime,
   * and returns how many rows changed. The new updateTime feeds getUnsyncedChecks: an orphan with
   * pushTime NULL and currentTime 1000 compares 1000 != 0 and becomes unsynced for that user.
   * Orphans with any other isDelete value keep a NULL userId, and deleteOrphanChecks would remove
   * them.
   */
  public override suspend fun assignUserToOrphanChecks(userId: String, currentTime: Long): Int {
    // The WHERE clause is the same as in countOrphanChecks, so a count taken just before this
    // call, with no writes in between, equals this method's return value.
    val _sql: String = "UPDATE m_check SET userId = ?, updateTime = ? WHERE userId IS NULL AND isDelete = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        // currentTime is bound as given. If it happens to equal a row's pushTime, that row stays
        // out of getUnsyncedChecks despite the new owner.
        _stmt.bindLong(_argIndex, currentTime)
        _stmt.step()
        // Read inside the same block and after the step, so the number reflects this UPDATE alone.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows with a NULL userId and isDelete 0. Trashed rows are counted as well, since
   * isTrashed is not tested.
   */
  public override suspend fun countOrphanChecks(): Int {
    val _sql: String = "SELECT COUNT(0) FROM m_check WHERE userId IS NULL AND isDelete = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // An aggregate COUNT produces one row even when nothing matches, with 0 in column 0. The
        // else branch supplies 0 if no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the only result column, and toInt narrows the 64-bit count.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the row with this id, or null when there is none. isDelete and isTrashed are not
   * tested, so soft-deleted and trashed rows are found too. Only one step is taken, so if several
   * rows shared the id, only the first one stepped would be mapped.
   */
  public override suspend fun getCheckById(id: String): CheckEntity? {
    val _sql: String = "SELECT * FROM m_check WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: CheckEntity?
        if (_stmt.step()) {
          val _tmpId: String
          // For a found row this equals the id argument, because the WHERE clause compares the id
          // column with it.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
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
          val _tmpIsTrashed: Int?
          if (_stmt.isNull(_columnIndexOfIsTrashed)) {
            _tmpIsTrashed = null
          } else {
            _tmpIsTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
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
              CheckEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpTitle,_tmpDescription,_tmpContentType,_tmpContentJson,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists a user's rows that are neither trashed nor soft-deleted. A null userId lists orphan rows
   * instead of matching nothing.
   */
  public override suspend fun getActiveChecks(userId: String?): List<CheckEntity> {
    // The same argument is bound twice because userId = ? alone can never match a NULL argument,
    // as NULL = NULL is not true in SQL. With "u1", the first test matches u1's rows and "u1" IS
    // NULL is false. With null, the first test fails and the second selects rows whose userId IS
    // NULL. An isTrashed value such as 2 appears neither here nor in getTrashedChecks.
    val _sql: String = "SELECT * FROM m_check WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND (isTrashed IS NULL OR isTrashed = 0) AND isDelete = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 feeds userId = ?, and a null argument becomes bindNull, so the SQL sees
        // NULL.
        if (userId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, userId)
        }
        _argIndex = 2
        // Placeholder 2 feeds ? IS NULL and must get the same value as placeholder 1; otherwise
        // the two branches of the OR would disagree about which user is meant.
        if (userId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, userId)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // There is no ORDER BY, so the list follows SQLite's scan order.
        val _result: MutableList<CheckEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CheckEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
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
          val _tmpIsTrashed: Int?
          if (_stmt.isNull(_columnIndexOfIsTrashed)) {
            _tmpIsTrashed = null
          } else {
            // Rows reaching this point passed the isTrashed NULL-or-0 filter, so the entity's
            // isTrashed is null or 0.
            _tmpIsTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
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
          // Always 0 for rows this query returns, given the isDelete = 0 filter.
          _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          _item =
              CheckEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpTitle,_tmpDescription,_tmpContentType,_tmpContentJson,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Mirrors getActiveChecks for rows with isTrashed exactly 1 and isDelete 0, so a NULL isTrashed
   * never counts as trashed here. The user test and its double binding work the same way, so a
   * null userId selects trashed orphan rows.
   */
  public override suspend fun getTrashedChecks(userId: String?): List<CheckEntity> {
    val _sql: String = "SELECT * FROM m_check WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND isTrashed = 1 AND isDelete = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Both placeholders receive the same value, as in getActiveChecks, so the OR in the WHERE
        // clause refers to a single user.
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
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<CheckEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CheckEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          // When the method is called with null, every row returned here has a null userId,
          // because only the IS NULL branch of the filter can match.
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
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
          val _tmpIsTrashed: Int?
          if (_stmt.isNull(_columnIndexOfIsTrashed)) {
            _tmpIsTrashed = null
          } else {
            // Always 1 for returned rows, since the query matches isTrashed = 1 only.
            _tmpIsTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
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
              CheckEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpTitle,_tmpDescription,_tmpContentType,_tmpContentJson,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns no converter classes. Every column here is bound and read directly with
   * bindText/bindLong and getText/getLong through String, Int and Long, so no conversion type is
   * involved.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
