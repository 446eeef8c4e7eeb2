/*
 * Maps AlarmEntity objects to and from rows of the m_alarm SQLite table through Room's connection
 * API, implementing AlarmDao. The constructor builds four statement adapters once and keeps them
 * next to the database handle. Write methods pass entities to those adapters inside
 * performSuspending write transactions. Query methods build or hold their SQL, bind arguments from
 * index 1 in placeholder order, resolve column indexes by name and copy each row into a new
 * AlarmEntity. The isDelete flag filters only some reads, and the updateTime, pushTime and
 * pullTime columns drive the sync queries.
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

import app.dao.AlarmDao

import kotlin.reflect.KClass

import com.prileza.check.list.domain.room.po.AlarmEntity

/**
 * Receives the RoomDatabase whose connections every method runs on. Besides that handle it keeps
 * only the adapters built in init, so calls share no other state.
 */
public class AlarmDao_Impl(
  __db: RoomDatabase,
) : AlarmDao {
  /**
   * Handle passed to every performSuspending call; each method gets its connection through it.
   */
  private val __db: RoomDatabase

  /**
   * Used only by upsertAll. INSERT OR REPLACE removes a row that collides with the new one on a
   * unique constraint and writes the new row in its place.
   */
  private val __insertAdapterOfAlarmEntity: EntityInsertAdapter<AlarmEntity>

  /**
   * Used only by deleteAll. It matches rows by id alone, so the entity's other fields play no
   * part.
   */
  private val __deleteAdapterOfAlarmEntity: EntityDeleteOrUpdateAdapter<AlarmEntity>

  /**
   * Used only by updateAll. It writes all fifteen columns to the row whose id equals the entity's
   * id.
   */
  private val __updateAdapterOfAlarmEntity: EntityDeleteOrUpdateAdapter<AlarmEntity>

  /**
   * Used only by insert. INSERT OR ABORT makes a conflicting row fail the statement with an error
   * instead of replacing data, unlike __insertAdapterOfAlarmEntity.
   */
  private val __insertAdapterOfAlarmEntity_1: EntityInsertAdapter<AlarmEntity>

  /**
   * Each adapter is built once here and reused on every call. In each adapter the createQuery SQL
   * and the bind calls must stay in step, because bind index n fills the n-th ? in the query text.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfAlarmEntity = object : EntityInsertAdapter<AlarmEntity>() {
      // The column list fixes the bind indexes below: id is 1, userId is 2 and so on, up to
      // remarks at 15. Adding a column means adding its name here, one more ? in VALUES, and a
      // bind call with the next index.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `m_alarm` (`id`,`userId`,`targetId`,`targetType`,`repeatType`,`notifyTime`,`isDisable`,`contentType`,`contentJson`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // A nullable property binds SQL NULL when it is null and its value otherwise. id, isDisable,
      // contentType, contentJson and isDelete are bound directly, so every entity must carry
      // values for them.
      protected override fun bind(statement: SQLiteStatement, entity: AlarmEntity) {
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        val _tmpTargetId: String? = entity.targetId
        if (_tmpTargetId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTargetId)
        }
        val _tmpTargetType: String? = entity.targetType
        if (_tmpTargetType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTargetType)
        }
        val _tmpRepeatType: Int? = entity.repeatType
        if (_tmpRepeatType == null) {
          statement.bindNull(5)
        } else {
          // repeatType is widened from Int to Long for bindLong, and every read path narrows it
          // back with toInt.
          statement.bindLong(5, _tmpRepeatType.toLong())
        }
        val _tmpNotifyTime: Long? = entity.notifyTime
        if (_tmpNotifyTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpNotifyTime)
        }
        // isDisable is an Int stored as an integer and read back with toInt, so any Int value
        // makes the round trip unchanged.
        statement.bindLong(7, entity.isDisable.toLong())
        statement.bindText(8, entity.contentType)
        statement.bindText(9, entity.contentJson)
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpPullTime)
        }
        // isDelete takes the same Int round trip. markDeletedByIds sets it to 1, and getActive,
        // getActiveByTargetId, countOrphans and assignOrphansToUser select only rows where it is
        // 0.
        statement.bindLong(14, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpRemarks)
        }
      }
    }
    this.__deleteAdapterOfAlarmEntity = object : EntityDeleteOrUpdateAdapter<AlarmEntity>() {
      // Deletes by id only. An entity whose id has no row changes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `m_alarm` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AlarmEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfAlarmEntity = object : EntityDeleteOrUpdateAdapter<AlarmEntity>() {
      // SET also writes id, bound to the same value as the WHERE key at index 16, so the row keeps
      // its id. A constraint violation aborts the statement with an error. An entity with no
      // matching row changes zero rows and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `m_alarm` SET `id` = ?,`userId` = ?,`targetId` = ?,`targetType` = ?,`repeatType` = ?,`notifyTime` = ?,`isDisable` = ?,`contentType` = ?,`contentJson` = ?,`createTime` = ?,`updateTime` = ?,`pushTime` = ?,`pullTime` = ?,`isDelete` = ?,`remarks` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AlarmEntity) {
        // Indexes 1 to 15 follow the SET list in order, and the field-to-column mapping matches
        // both insert adapters.
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        val _tmpTargetId: String? = entity.targetId
        if (_tmpTargetId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTargetId)
        }
        val _tmpTargetType: String? = entity.targetType
        if (_tmpTargetType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTargetType)
        }
        val _tmpRepeatType: Int? = entity.repeatType
        if (_tmpRepeatType == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpRepeatType.toLong())
        }
        val _tmpNotifyTime: Long? = entity.notifyTime
        if (_tmpNotifyTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpNotifyTime)
        }
        statement.bindLong(7, entity.isDisable.toLong())
        statement.bindText(8, entity.contentType)
        statement.bindText(9, entity.contentJson)
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpPullTime)
        }
        statement.bindLong(14, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpRemarks)
        }
        // Key for the WHERE clause
        statement.bindText(16, entity.id)
      }
    }
    this.__insertAdapterOfAlarmEntity_1 = object : EntityInsertAdapter<AlarmEntity>() {
      // Same column list and bind order as the upsert adapter; only the conflict clause differs.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `m_alarm` (`id`,`userId`,`targetId`,`targetType`,`repeatType`,`notifyTime`,`isDisable`,`contentType`,`contentJson`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // This bind sequence must match the other two bind methods field for field, so a change to
      // one of the three should be made in all of them.
      protected override fun bind(statement: SQLiteStatement, entity: AlarmEntity) {
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        val _tmpTargetId: String? = entity.targetId
        if (_tmpTargetId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTargetId)
        }
        val _tmpTargetType: String? = entity.targetType
        if (_tmpTargetType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTargetType)
        }
        val _tmpRepeatType: Int? = entity.repeatType
        if (_tmpRepeatType == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpRepeatType.toLong())
        }
        val _tmpNotifyTime: Long? = entity.notifyTime
        if (_tmpNotifyTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpNotifyTime)
        }
        statement.bindLong(7, entity.isDisable.toLong())
        statement.bindText(8, entity.contentType)
        statement.bindText(9, entity.contentJson)
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpPullTime)
        }
        statement.bindLong(14, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpRemarks)
        }
      }
    }
  }

  /**
   * Soft-deletes every row whose id is in ids by setting isDelete to 1 and leaves all other
   * columns unchanged, updateTime included. Because of that, this call alone does not change which
   * rows getUnsynced returns. It runs as a write inside a transaction. Ids with no row are
   * ignored, and a duplicated id simply binds the same value twice.
   */
  public override suspend fun markDeletedByIds(ids: List<String>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE m_alarm SET isDelete = 1 WHERE id IN (")
    // Appends one ? per id, comma separated, so three ids give IN (?,?,?). The loop below fills
    // the placeholders from index 1 in list order. With an empty list no placeholder is written
    // and nothing is bound.
    appendPlaceholders(_stringBuilder, ids.size)
    val _sql: String = _stringBuilder.append(")").toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // The finally block closes the prepared statement even when binding or stepping throws. The
    // exception still propagates, so performSuspending does not commit the transaction.
    try {
      var _argIndex: Int = 1
      for (_item: String in ids) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      // One step runs the UPDATE. The statement returns no rows, and the changed-row count is not
      // read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the rows whose id appears in ids, including rows with isDelete = 1. There is no ORDER
   * BY, so the result order is whatever SQLite produces, not the order of ids. Ids with no row are
   * absent from the result, and a repeated id still yields its row only once.
   */
  public override suspend fun findByIds(ids: List<String>): List<AlarmEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM m_alarm WHERE id IN (")
    appendPlaceholders(_stringBuilder, ids.size)
    val _sql: String = _stringBuilder.append(")").toString()
    // The SQL is built before the block runs, and the block runs read-only without a transaction.
    val _result: List<AlarmEntity> = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // Each column is found by name once, before stepping, and the index is reused for every
        // row. getColumnIndexOrThrow throws if SELECT * no longer returns a column of that name.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfRepeatType: Int = getColumnIndexOrThrow(_stmt, "repeatType")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfIsDisable: Int = getColumnIndexOrThrow(_stmt, "isDisable")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<AlarmEntity> = mutableListOf<AlarmEntity>()
        // Each step advances one row until it returns false. When nothing matches, the result is
        // an empty list.
        while (_stmt.step()) {
          val _item_1: AlarmEntity
          val _tmpId: String
          // id, isDisable, contentType, contentJson and isDelete are read without an isNull check,
          // so this mapping assumes those columns are never NULL. Every other column maps NULL to
          // a Kotlin null.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpTargetId: String?
          if (_stmt.isNull(_columnIndexOfTargetId)) {
            _tmpTargetId = null
          } else {
            _tmpTargetId = _stmt.getText(_columnIndexOfTargetId)
          }
          val _tmpTargetType: String?
          if (_stmt.isNull(_columnIndexOfTargetType)) {
            _tmpTargetType = null
          } else {
            _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          }
          val _tmpRepeatType: Int?
          if (_stmt.isNull(_columnIndexOfRepeatType)) {
            _tmpRepeatType = null
          } else {
            // The value is stored as a 64-bit integer and narrowed with toInt, which keeps the low
            // 32 bits. A value written through the bind methods always came from an Int, so it
            // comes back unchanged.
            _tmpRepeatType = _stmt.getLong(_columnIndexOfRepeatType).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpIsDisable: Int
          _tmpIsDisable = _stmt.getLong(_columnIndexOfIsDisable).toInt()
          val _tmpContentType: String
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
          val _tmpContentJson: String
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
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
          // The constructor arguments are positional and follow the table's column order.
          // Reordering AlarmEntity's parameters would swap values of the same type without any
          // compile error.
          _item_1 = AlarmEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpTargetType,_tmpRepeatType,_tmpNotifyTime,_tmpIsDisable,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  /**
   * Writes every entity through the INSERT OR REPLACE adapter in one write transaction. An empty
   * list writes nothing. If any row throws, the transaction is rolled back, so earlier rows from
   * the same list are not kept.
   */
  public override suspend fun upsertAll(list: List<AlarmEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAlarmEntity.insert(_connection, list)
  }

  /**
   * Returns up to limit rows of one user whose updateTime differs from pushTime, with NULL counted
   * as 0 on both sides. For example, updateTime 500 with pushTime NULL compares 500 with 0 and is
   * returned. Both NULL compares 0 with 0 and is skipped, and so is 500 against 500. Rows with
   * isDelete = 1 are not excluded.
   */
  public override suspend fun getUnsynced(userId: String, limit: Int): List<AlarmEntity> {
    // trimMargin drops each line's leading whitespace up to and including the | character, leaving
    // SQL with blank lines that SQLite ignores. The two ? marks are userId, then limit.
    val _sql: String = """
        |
        |        SELECT * 
        |        FROM m_alarm 
        |        WHERE userId = ? AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)
        |        ORDER BY updateTime ASC
        |        LIMIT ?
        |    
        """.trimMargin()
    // Rows come back in ascending updateTime order. SQLite sorts NULL values first, so rows never
    // given an updateTime lead the list.
    val _result: List<AlarmEntity> = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        // limit is bound as a number at index 2. In SQLite a negative LIMIT places no bound on the
        // rows, and a LIMIT of 0 returns none.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column lookup and row mapping repeat findByIds exactly, so a schema change has to be
        // made in every copy.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfRepeatType: Int = getColumnIndexOrThrow(_stmt, "repeatType")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfIsDisable: Int = getColumnIndexOrThrow(_stmt, "isDisable")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<AlarmEntity> = mutableListOf<AlarmEntity>()
        while (_stmt.step()) {
          val _item: AlarmEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpTargetId: String?
          if (_stmt.isNull(_columnIndexOfTargetId)) {
            _tmpTargetId = null
          } else {
            _tmpTargetId = _stmt.getText(_columnIndexOfTargetId)
          }
          val _tmpTargetType: String?
          if (_stmt.isNull(_columnIndexOfTargetType)) {
            _tmpTargetType = null
          } else {
            _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          }
          val _tmpRepeatType: Int?
          if (_stmt.isNull(_columnIndexOfRepeatType)) {
            _tmpRepeatType = null
          } else {
            _tmpRepeatType = _stmt.getLong(_columnIndexOfRepeatType).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpIsDisable: Int
          _tmpIsDisable = _stmt.getLong(_columnIndexOfIsDisable).toInt()
          val _tmpContentType: String
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
          val _tmpContentJson: String
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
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
          _item = AlarmEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpTargetType,_tmpRepeatType,_tmpNotifyTime,_tmpIsDisable,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  /**
   * Returns the user's rows whose updateTime is strictly greater than since, with no ordering and
   * no limit. For since = 1000, a row at 1000 is left out and a row at 1001 is included. A NULL
   * updateTime never satisfies the comparison. Soft-deleted rows are included.
   */
  public override suspend fun getUpdatedAfter(userId: String, since: Long): List<AlarmEntity> {
    val _sql: String = "SELECT * FROM m_alarm WHERE userId = ? AND updateTime > ?"
    val _result: List<AlarmEntity> = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        // since is bound at index 2, after userId at index 1, matching the order of the ? marks.
        _stmt.bindLong(_argIndex, since)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfRepeatType: Int = getColumnIndexOrThrow(_stmt, "repeatType")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfIsDisable: Int = getColumnIndexOrThrow(_stmt, "isDisable")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<AlarmEntity> = mutableListOf<AlarmEntity>()
        // The result is an empty list when no row of the user changed after since.
        while (_stmt.step()) {
          val _item: AlarmEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpTargetId: String?
          if (_stmt.isNull(_columnIndexOfTargetId)) {
            _tmpTargetId = null
          } else {
            _tmpTargetId = _stmt.getText(_columnIndexOfTargetId)
          }
          val _tmpTargetType: String?
          if (_stmt.isNull(_columnIndexOfTargetType)) {
            _tmpTargetType = null
          } else {
            _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          }
          val _tmpRepeatType: Int?
          if (_stmt.isNull(_columnIndexOfRepeatType)) {
            _tmpRepeatType = null
          } else {
            _tmpRepeatType = _stmt.getLong(_columnIndexOfRepeatType).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpIsDisable: Int
          _tmpIsDisable = _stmt.getLong(_columnIndexOfIsDisable).toInt()
          val _tmpContentType: String
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
          val _tmpContentJson: String
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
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
          _item = AlarmEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpTargetType,_tmpRepeatType,_tmpNotifyTime,_tmpIsDisable,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  /**
   * Returns the user's row with the greatest pullTime, with NULL counted as 0, or null if the user
   * has no rows. Soft-deleted rows can be returned. When several rows tie for the top value, for
   * example when all have NULL pullTime, the query does not fix which one comes back.
   */
  public override suspend fun getLatestPulled(userId: String): AlarmEntity? {
    // The two string parts join into one statement. The space after the ? keeps ORDER BY separate
    // from the placeholder.
    val _sql: String = "SELECT * FROM m_alarm WHERE userId = ? " +
            "ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1"
    val _result: AlarmEntity? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfRepeatType: Int = getColumnIndexOrThrow(_stmt, "repeatType")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfIsDisable: Int = getColumnIndexOrThrow(_stmt, "isDisable")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: AlarmEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpTargetId: String?
          if (_stmt.isNull(_columnIndexOfTargetId)) {
            _tmpTargetId = null
          } else {
            _tmpTargetId = _stmt.getText(_columnIndexOfTargetId)
          }
          val _tmpTargetType: String?
          if (_stmt.isNull(_columnIndexOfTargetType)) {
            _tmpTargetType = null
          } else {
            _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          }
          val _tmpRepeatType: Int?
          if (_stmt.isNull(_columnIndexOfRepeatType)) {
            _tmpRepeatType = null
          } else {
            _tmpRepeatType = _stmt.getLong(_columnIndexOfRepeatType).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpIsDisable: Int
          _tmpIsDisable = _stmt.getLong(_columnIndexOfIsDisable).toInt()
          val _tmpContentType: String
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
          val _tmpContentJson: String
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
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
          _result = AlarmEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpTargetType,_tmpRepeatType,_tmpNotifyTime,_tmpIsDisable,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  /**
   * Removes rows outright, not just flags them: every row with a NULL userId goes, whatever its
   * isDelete value. Returns the number of rows removed. Called after assignOrphansToUser, it
   * removes only the soft-deleted orphans that call left without a user.
   */
  public override suspend fun deleteOrphans(): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM m_alarm WHERE userId IS NULL"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
      // getTotalChangedRows reads SQLite's change count for this connection, so it must run on the
      // same connection and after the DELETE has stepped. Its value becomes the method's result.
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Gives every live orphan row (NULL userId and isDelete = 0) the given userId and updateTime in
   * one write transaction, and returns how many rows changed. Soft-deleted orphans keep their NULL
   * userId. pushTime is left as it was, so a changed row with pushTime NULL and updateTime 2000
   * compares 2000 with 0 and then appears in getUnsynced for that user.
   */
  public override suspend fun assignOrphansToUser(userId: String, updateTime: Long): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE m_alarm SET userId = ?, updateTime = ? WHERE userId IS NULL AND isDelete = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _argIndex = 2
      // The bind order follows the SET clause: userId at 1, updateTime at 2.
      _stmt.bindLong(_argIndex, updateTime)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Counts rows with the same filter that assignOrphansToUser updates, so with no write in
   * between, this count equals the number that call would return. It runs read-only, outside a
   * transaction.
   */
  public override suspend fun countOrphans(): Int {
    val _sql: String = "SELECT COUNT(0) FROM m_alarm WHERE userId IS NULL AND isDelete = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // COUNT yields one row with the total in column 0, which is narrowed to Int. The else
          // branch returns 0 if no row comes back.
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
   * Looks up a row by id, including soft-deleted rows, and returns null when none matches. Only
   * the row reached by the first step is mapped.
   */
  public override suspend fun findById(id: String): AlarmEntity? {
    val _sql: String = "SELECT * FROM m_alarm WHERE id = ?"
    val _result: AlarmEntity? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfRepeatType: Int = getColumnIndexOrThrow(_stmt, "repeatType")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfIsDisable: Int = getColumnIndexOrThrow(_stmt, "isDisable")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: AlarmEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpTargetId: String?
          if (_stmt.isNull(_columnIndexOfTargetId)) {
            _tmpTargetId = null
          } else {
            _tmpTargetId = _stmt.getText(_columnIndexOfTargetId)
          }
          val _tmpTargetType: String?
          if (_stmt.isNull(_columnIndexOfTargetType)) {
            _tmpTargetType = null
          } else {
            _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          }
          val _tmpRepeatType: Int?
          if (_stmt.isNull(_columnIndexOfRepeatType)) {
            _tmpRepeatType = null
          } else {
            _tmpRepeatType = _stmt.getLong(_columnIndexOfRepeatType).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpIsDisable: Int
          _tmpIsDisable = _stmt.getLong(_columnIndexOfIsDisable).toInt()
          val _tmpContentType: String
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
          val _tmpContentJson: String
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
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
          // The same positional mapping as the list queries, applied to a single row.
          _result = AlarmEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpTargetType,_tmpRepeatType,_tmpNotifyTime,_tmpIsDisable,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  /**
   * Returns the non-deleted rows of userId, or, when userId is null, the non-deleted rows that
   * have no user.
   */
  public override suspend fun getActive(userId: String?): List<AlarmEntity> {
    // Both ? marks receive the same value. For "u1", the first test matches that user's rows and
    // the second is false because ? is not NULL. For null, userId = NULL is never true in SQL, so
    // only the second test, userId IS NULL, selects rows.
    val _sql: String = """
        |
        |        SELECT * 
        |        FROM m_alarm 
        |        WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) 
        |        AND isDelete = 0
        |    
        """.trimMargin()
    val _result: List<AlarmEntity> = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Both placeholders are bound the same way: NULL for a null userId, text otherwise. The
        // null case described above depends on the two bindings matching.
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
        val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfRepeatType: Int = getColumnIndexOrThrow(_stmt, "repeatType")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfIsDisable: Int = getColumnIndexOrThrow(_stmt, "isDisable")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<AlarmEntity> = mutableListOf<AlarmEntity>()
        while (_stmt.step()) {
          val _item: AlarmEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpTargetId: String?
          if (_stmt.isNull(_columnIndexOfTargetId)) {
            _tmpTargetId = null
          } else {
            _tmpTargetId = _stmt.getText(_columnIndexOfTargetId)
          }
          val _tmpTargetType: String?
          if (_stmt.isNull(_columnIndexOfTargetType)) {
            _tmpTargetType = null
          } else {
            _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          }
          val _tmpRepeatType: Int?
          if (_stmt.isNull(_columnIndexOfRepeatType)) {
            _tmpRepeatType = null
          } else {
            _tmpRepeatType = _stmt.getLong(_columnIndexOfRepeatType).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpIsDisable: Int
          _tmpIsDisable = _stmt.getLong(_columnIndexOfIsDisable).toInt()
          val _tmpContentType: String
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
          val _tmpContentJson: String
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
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
          // Rows are collected in the order SQLite returns them; the query sets no ORDER BY.
          _item = AlarmEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpTargetType,_tmpRepeatType,_tmpNotifyTime,_tmpIsDisable,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  /**
   * Returns the non-deleted rows whose targetId equals the argument, across all users, because the
   * query has no userId filter. A row with a NULL targetId never matches.
   */
  public override suspend fun getActiveByTargetId(id: String): List<AlarmEntity> {
    val _sql: String = "SELECT * FROM m_alarm WHERE targetId = ? AND isDelete = 0"
    val _result: List<AlarmEntity> = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfRepeatType: Int = getColumnIndexOrThrow(_stmt, "repeatType")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfIsDisable: Int = getColumnIndexOrThrow(_stmt, "isDisable")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<AlarmEntity> = mutableListOf<AlarmEntity>()
        while (_stmt.step()) {
          val _item: AlarmEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpTargetId: String?
          if (_stmt.isNull(_columnIndexOfTargetId)) {
            _tmpTargetId = null
          } else {
            _tmpTargetId = _stmt.getText(_columnIndexOfTargetId)
          }
          val _tmpTargetType: String?
          if (_stmt.isNull(_columnIndexOfTargetType)) {
            _tmpTargetType = null
          } else {
            _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          }
          val _tmpRepeatType: Int?
          if (_stmt.isNull(_columnIndexOfRepeatType)) {
            _tmpRepeatType = null
          } else {
            _tmpRepeatType = _stmt.getLong(_columnIndexOfRepeatType).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpIsDisable: Int
          _tmpIsDisable = _stmt.getLong(_columnIndexOfIsDisable).toInt()
          val _tmpContentType: String
          _tmpContentType = _stmt.getText(_columnIndexOfContentType)
          val _tmpContentJson: String
          _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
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
          // Mapped exactly as in findByIds. An unknown targetId gives an empty list.
          _item = AlarmEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpTargetType,_tmpRepeatType,_tmpNotifyTime,_tmpIsDisable,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  /**
   * Inserts one entity with INSERT OR ABORT in a write transaction. A conflicting row makes the
   * call throw and leaves the table unchanged, whereas upsertAll would replace the existing row.
   */
  public override suspend fun insert(entity: AlarmEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAlarmEntity_1.insert(_connection, entity)
  }

  /**
   * Runs the UPDATE adapter once per entity in a single transaction, matching rows by id. An
   * entity with no row is passed over without error. The count from handleMultiple is not
   * returned, and with no arguments nothing runs.
   */
  public override suspend fun updateAll(vararg entitys: AlarmEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAlarmEntity.handleMultiple(_connection, entitys)
  }

  /**
   * Hard-deletes the rows whose ids match the given entities, all in one transaction. Unlike
   * markDeletedByIds, no isDelete flag is set; the rows are removed. Passing no entities does
   * nothing.
   */
  public override suspend fun deleteAll(vararg entitys: AlarmEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfAlarmEntity.handleMultiple(_connection, entitys)
  }

  public companion object {
    // This DAO needs no type converters.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
