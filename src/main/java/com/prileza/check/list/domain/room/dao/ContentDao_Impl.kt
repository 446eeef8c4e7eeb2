/*
 * Maps rows of the p_content table to ContentEntity objects and back, carrying out the ContentDao
 * operations over a RoomDatabase. Writes go through three statement adapters built once in init:
 * an INSERT OR REPLACE, an UPDATE OR ABORT keyed on id, and a DELETE keyed on id. Each adapter
 * binds entity fields to numbered placeholders. Reads prepare their SQL on the connection Room
 * lends, bind arguments, find columns by name, step through rows and rebuild entities field by
 * field, closing the statement in a finally block. Every ContentDao method suspends and runs
 * inside performSuspending, with writes run in a transaction and reads marked read-only.
 */
package com.prileza.check.list.domain.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.prileza.check.list.domain.room.po.ContentEntity
import app.dao.ContentDao
import kotlin.reflect.KClass

/**
 * These suppressions silence warnings about the style of local names such as _connection, _tmpId
 * and _item_1. They have no effect at run time.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
internal class ContentDao_Impl(
  __db: RoomDatabase,
) : ContentDao {
  /**
   * The database handed in by the constructor. Every DAO method passes it to performSuspending,
   * which supplies the SQLiteConnection that each block runs on.
   */
  private val db: RoomDatabase

  /**
   * Built once in init and shared by insertContent and insertAllContents. It binds all ten columns
   * of an entity.
   */
  private val __insertAdapterOfContentEntity: EntityInsertAdapter<ContentEntity>

  /**
   * Used only by deleteContents. It reads nothing from the entity except its id.
   */
  private val __deleteAdapterOfContentEntity: EntityDeleteOrUpdateAdapter<ContentEntity>

  /**
   * Used by updateContent and updateContents. It rewrites every column of the row whose id equals
   * the entity's id.
   */
  private val __updateAdapterOfContentEntity: EntityDeleteOrUpdateAdapter<ContentEntity>

  /**
   * Nothing here touches the database. The adapters only return SQL text and bind values, so
   * building them needs no open connection.
   */
  init {
    this.db = __db
    this.__insertAdapterOfContentEntity = object : EntityInsertAdapter<ContentEntity>() {
      // Placeholders 1 to 10 follow the column list, and bind below must fill them in that same
      // order. With OR REPLACE, a row that clashes with a stored one on a unique or primary key
      // constraint deletes and replaces the stored row instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `p_content` (`id`,`userId`,`contentType`,`contentJson`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ContentEntity) {
        // id is non-null in the entity, so it is bound directly. Nullable fields bind SQL NULL
        // when absent, because bindText and bindLong take non-null values.
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        // Each nullable field is read into a local once and then tested, so the null check and the
        // bind see the same value.
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        val _tmpContentType: String? = entity.contentType
        if (_tmpContentType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpContentType)
        }
        val _tmpContentJson: String? = entity.contentJson
        if (_tmpContentJson == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpContentJson)
        }
        // Timestamps are stored as integers through bindLong. A null time stays NULL in the table,
        // which getUnsyncedContents and getLatestPulledContent later read as 0 through COALESCE.
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpPullTime)
        }
        // isDelete is non-nullable and widened to Long, so this column is never bound NULL here.
        // getContentsByType treats only the value 0 as a live row.
        statement.bindLong(9, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpRemarks)
        }
      }
    }
    this.__deleteAdapterOfContentEntity = object : EntityDeleteOrUpdateAdapter<ContentEntity>() {
      // Only the id decides which row is removed. An id with no stored row deletes nothing and
      // raises no error.
      protected override fun createQuery(): String = "DELETE FROM `p_content` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ContentEntity) {
        // Placeholder 1 is the only one, so no other field of the entity affects this delete.
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfContentEntity = object : EntityDeleteOrUpdateAdapter<ContentEntity>() {
      // Placeholders 1 and 11 both take entity.id, so SET writes the id back to itself and an
      // update can never move a row to a new id. An entity whose id has no row changes nothing. OR
      // ABORT makes a constraint violation fail the statement and throw, rather than replace data.
      protected override fun createQuery(): String = "UPDATE OR ABORT `p_content` SET `id` = ?,`userId` = ?,`contentType` = ?,`contentJson` = ?,`createTime` = ?,`updateTime` = ?,`pushTime` = ?,`pullTime` = ?,`isDelete` = ?,`remarks` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ContentEntity) {
        // Positions 1 to 10 mirror the insert adapter's binding exactly. Adding a column means
        // changing both SQL strings and both bind methods together.
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        val _tmpContentType: String? = entity.contentType
        if (_tmpContentType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpContentType)
        }
        val _tmpContentJson: String? = entity.contentJson
        if (_tmpContentJson == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpContentJson)
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpPullTime)
        }
        statement.bindLong(9, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpRemarks)
        }
        // Position 11 feeds the WHERE clause, so the same id both selects the row and is rewritten
        // into it.
        statement.bindText(11, entity.id)
      }
    }
  }

  /**
   * Runs the insert adapter on a writable connection inside a transaction, from the false and true
   * arguments to performSuspending. A conflicting row is replaced rather than reported.
   */
  public override suspend fun insertContent(entity: ContentEntity): Unit {
    return performSuspending(db, false, true) { _connection ->
      __insertAdapterOfContentEntity.insert(_connection, entity)
    }
  }

  /**
   * All entities are inserted in one performSuspending transaction. If a statement throws, the
   * earlier inserts of this call are rolled back with it. An empty list inserts nothing.
   */
  public override suspend fun insertAllContents(entities: List<ContentEntity>): Unit {
    return performSuspending(db, false, true) { _connection ->
      __insertAdapterOfContentEntity.insert(_connection, entities)
    }
  }

  /**
   * handle counts the rows it changed, but that count is dropped here. Callers cannot tell whether
   * the id existed.
   */
  public override suspend fun updateContent(entity: ContentEntity): Unit {
    return performSuspending(db, false, true) { _connection ->
      __updateAdapterOfContentEntity.handle(_connection, entity)
    }
  }

  /**
   * Takes an Array, unlike insertAllContents, which takes a List. Every entity is updated in the
   * same transaction, and an entity whose id has no row changes nothing, silently.
   */
  public override suspend fun updateContents(entities: Array<ContentEntity>): Unit {
    return performSuspending(db, false, true) { _connection ->
      __updateAdapterOfContentEntity.handleMultiple(_connection, entities)
    }
  }

  /**
   * A hard delete matched on id alone. Compare softDeleteContentsByIds, which keeps the rows and
   * only flags them.
   */
  public override suspend fun deleteContents(entities: Array<ContentEntity>): Unit {
    return performSuspending(db, false, true) { _connection ->
      __deleteAdapterOfContentEntity.handleMultiple(_connection, entities)
    }
  }

  /**
   * Returns the row with this id, or null. Rows flagged as deleted are returned too, because the
   * query does not look at isDelete.
   */
  public override suspend fun getContentById(id: String): ContentEntity? {
    val _sql: String = "SELECT * FROM p_content WHERE id = ?"
    // The arguments true and false mark the work as read-only and outside a transaction. Every
    // query below uses the same pattern.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Columns are looked up by name because SELECT * leaves their order to the table
        // definition. If any of these ten names is missing, the lookup throws before any row is
        // read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // Declared without a value, so each branch below assigns it exactly once.
        val _result: ContentEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
          // The stored integer comes back as a Long and is narrowed to Int to match the entity
          // field, reversing the toLong in the adapters.
          _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          // The arguments are positional, so their order must match the ContentEntity constructor.
          // It is the same order the adapters bind.
          _result = ContentEntity(_tmpId,_tmpUserId,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        } else {
          _result = null
        }
        // The labeled return leaves only the lambda. It hands _result to performSuspending, which
        // returns it from this suspend function.
        return@performSuspending _result
      } finally {
        // Closing in finally releases the prepared statement even when binding, a missing column
        // or a row read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Lists one user's live rows (isDelete = 0) of a single contentType. A null userId selects the
   * rows that have no user.
   */
  public override suspend fun getContentsByType(userId: String?, contentType: String):
      List<ContentEntity> {
    // trimMargin strips the leading pipes. The blank lines and spaces it leaves do not change what
    // the SQL does.
    val _sql: String = """
        |
        |        SELECT * 
        |        FROM p_content 
        |        WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) 
        |        AND contentType = ?
        |        AND isDelete = 0
        |    
        """.trimMargin()
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // userId is bound to both placeholders 1 and 2 because userId = NULL is never true in SQL.
        // With a null userId, the first test never matches, and (NULL IS NULL AND userId IS NULL)
        // picks the rows without a user. With "u1", the first test matches u1's rows and the
        // second is false, so rows without a user stay out.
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
        // contentType is matched exactly. Rows whose contentType is NULL can never be returned
        // here.
        _stmt.bindText(_argIndex, contentType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // When nothing matches, an empty list comes back, not null. Rows arrive in whatever order
        // SQLite scans them, because the query has no ORDER BY.
        val _result: MutableList<ContentEntity> = mutableListOf()
        // Unlike the single-row lookups, this loop steps until no row remains and builds one
        // entity per row.
        while (_stmt.step()) {
          val _item: ContentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
              ContentEntity(_tmpId,_tmpUserId,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns up to limit rows of one user whose updateTime differs from pushTime, with the oldest
   * update first.
   */
  public override suspend fun getUnsyncedContents(userId: String, limit: Int):
      List<ContentEntity> {
    // COALESCE turns a NULL time into 0 before comparing. With updateTime 500 and pushTime 500 the
    // row is skipped. With updateTime 500 and pushTime NULL, 500 is compared with 0 and the row is
    // returned. When both are NULL, 0 is compared with 0 and the row is skipped. isDelete is not
    // tested, so soft-deleted rows come back as well. In ascending order, SQLite puts NULL
    // updateTime values first.
    val _sql: String = """
        |
        |        SELECT * 
        |        FROM p_content 
        |        WHERE userId = ? AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)
        |        ORDER BY updateTime ASC
        |        LIMIT ?
        |    
        """.trimMargin()
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        // limit is bound as an integer, and 0 returns no rows. Because userId must equal a
        // non-null value, rows without a user are never returned here.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<ContentEntity> = mutableListOf()
        // Each step yields one row. The LIMIT clause, not this loop, caps how many rows there are.
        while (_stmt.step()) {
          val _item: ContentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
              ContentEntity(_tmpId,_tmpUserId,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows whose id is in ids, flagged as deleted or not.
   */
  public override suspend fun getContentsByIds(ids: List<String>): List<ContentEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM p_content WHERE id IN (")
    val _inputSize: Int = ids.size
    // The IN list is built at call time because its length depends on ids. For three ids,
    // appendPlaceholders adds three comma-separated ?, giving "... WHERE id IN (?,?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the ids in list order to positions 1 to n, matching the placeholder count taken
        // from ids.size. A duplicate id still matches its row only once, so the result can be
        // shorter than ids. The result is not ordered like the input.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<ContentEntity> = mutableListOf()
        while (_stmt.step()) {
          // Named _item_1 so that it stays distinct from _item, the loop variable of the binding
          // loop above.
          val _item_1: ContentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
              ContentEntity(_tmpId,_tmpUserId,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item_1)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same null-aware user test as getContentsByType, but filters by the given isDelete
   * value and spans all content types. Passing 1 returns the rows flagged by
   * softDeleteContentsByIds.
   */
  public override suspend fun getContentsByDeleteState(userId: String?, isDelete: Int):
      List<ContentEntity> {
    val _sql: String = "SELECT * FROM p_content WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND isDelete = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
        // isDelete is compared exactly. A value that no row holds returns an empty list.
        _stmt.bindLong(_argIndex, isDelete.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<ContentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ContentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
              ContentEntity(_tmpId,_tmpUserId,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the user's row with the greatest pullTime, or null when the user has no rows.
   */
  public override suspend fun getLatestPulledContent(userId: String): ContentEntity? {
    // COALESCE ranks a NULL pullTime as 0. With rows at 300, NULL and 120, the 300 row wins. A row
    // with a NULL pullTime is returned only when no other row's pullTime is above 0. Ties fall to
    // whatever order SQLite produces, and rows flagged as deleted can be returned.
    val _sql: String = "SELECT * FROM p_content WHERE userId = ? ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: ContentEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
              ContentEntity(_tmpId,_tmpUserId,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getContentsUpdatedAfter(userId: String, updatedAfter: Long):
      List<ContentEntity> {
    // updateTime > ? is strict: with updatedAfter 100, a row at 100 is left out and a row at 101
    // is included. A NULL updateTime never compares true, so such rows never come back here.
    // getUnsyncedContents, by contrast, treats NULL as 0.
    val _sql: String = "SELECT * FROM p_content WHERE userId = ? AND updateTime > ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        // updatedAfter is bound with no conversion, so it must use the same unit as the stored
        // updateTime values.
        _stmt.bindLong(_argIndex, updatedAfter)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<ContentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ContentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
              ContentEntity(_tmpId,_tmpUserId,_tmpContentType,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flags rows as deleted instead of removing them. getContentsByType and getContentsByDeleteState
   * with 0 then leave the rows out, while the other reads still return them.
   */
  public override suspend fun softDeleteContentsByIds(ids: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    // Only isDelete changes and updateTime keeps its value. This change alone does not make a row
    // appear in getUnsyncedContents or getContentsUpdatedAfter.
    _stringBuilder.append("UPDATE p_content SET isDelete = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs as a write inside a transaction, like the adapter-based writes above.
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step executes the UPDATE, which yields no rows. Ids with no matching row change
        // nothing, and rows already flagged are set to 1 again.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns no converters, because every column maps directly to text or an integer and needs no
     * custom conversion class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
