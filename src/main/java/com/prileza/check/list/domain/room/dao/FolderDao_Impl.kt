/*
 * Reads and writes FolderEntity rows of the m_folder table for the FolderDao interface, using the
 * Room connection helpers. Three statement adapters are built once in init. Each turns an entity
 * into the fourteen positional values of an INSERT or UPDATE, and the batch write methods hand
 * whole arrays or lists to them inside a write transaction. Most read methods follow the same
 * steps: prepare the SQL, bind arguments by position, look up column positions by name, step
 * through the rows, rebuild a FolderEntity from each, and close the statement in a finally block.
 * Several queries match a null userId as a value, treat isDelete = 0 as a live row, or compare
 * updateTime, pushTime and pullTime.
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
import com.prileza.check.list.domain.room.po.FolderEntity
import app.dao.FolderDao
import kotlin.reflect.KClass

/**
 * Holds one RoomDatabase and three adapters created in init. Every public method goes through
 * performSuspending on that database. Queries ask for a read-only connection with no transaction.
 * Inserts, updates and deletes ask for a writable connection inside a transaction.
 */
@Suppress("ConvertSecondaryConstructorToPrimary", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
class FolderDao_Impl(database: RoomDatabase) : FolderDao {
  /**
   * Source of connections for every call: performSuspending takes it to pick a reader or writer
   * connection and to open a transaction where one is asked for.
   */
  private val database: RoomDatabase

  /**
   * Used only by insertAll. Its INSERT OR ABORT stops with an exception when a row breaks a table
   * constraint, such as a clash on a unique key. Because insertAll runs in a transaction, that
   * exception keeps the batch from being committed.
   */
  private val insertAbortAdapter: EntityInsertAdapter<FolderEntity>

  /**
   * Used only by upsertAll. INSERT OR REPLACE deletes any existing row that clashes on a unique
   * key and then inserts the new one, so every column of the stored row, nulls included, comes
   * from the passed entity.
   */
  private val insertReplaceAdapter: EntityInsertAdapter<FolderEntity>

  /**
   * Used only by updateAll. In this class the adapter only runs the UPDATE defined in init, which
   * finds each row by its id.
   */
  private val deleteOrUpdateAdapter: EntityDeleteOrUpdateAdapter<FolderEntity>
  /**
   * Each adapter pairs a fixed SQL string with a bind function whose positions 1 to 14 follow that
   * string's column list. Adding or reordering a column means changing the column list and every
   * bind function in the same order, or values land in the wrong columns.
   */
  init {
    // The field is declared without an initializer, so it must be set here before any method can
    // use it.
    this.database = database
    this.insertAbortAdapter = object : EntityInsertAdapter<FolderEntity>() {
      // The fourteen placeholders match the fourteen listed columns one for one. Room's insert
      // prepares this statement once and, for each entity of the batch, binds it, steps it and
      // resets it.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `m_folder` (`id`,`category`,`userId`,`parentId`,`folderTypeCode`,`title`,`isHide`,`contentJson`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Called once per entity. A null property becomes SQL NULL, and a present one is bound as
      // text or as a 64-bit integer, according to its Kotlin type.
      protected override fun bind(statement: SQLiteStatement, entity: FolderEntity) {
        // id is a non-null String and is bound without a null check. It is also the value the
        // UPDATE adapter uses to find the row.
        statement.bindText(1, entity.id)
        val _tmpCategory: Int? = entity.category
        // The null test keeps a Kotlin null as SQL NULL instead of writing some default value. The
        // later queries depend on that, for example userId IS NULL and COALESCE(pushTime, 0).
        if (_tmpCategory == null) {
          statement.bindNull(2)
        } else {
          // SQLiteStatement has no Int binder, so Int columns are widened to Long. The widening
          // loses nothing: category 7 is bound as 7L.
          statement.bindLong(2, _tmpCategory.toLong())
        }
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpUserId)
        }
        // parentId is stored as plain nullable text. No query in this class filters on it.
        val _tmpParentId: String? = entity.parentId
        if (_tmpParentId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpParentId)
        }
        val _tmpFolderTypeCode: Int? = entity.folderTypeCode
        if (_tmpFolderTypeCode == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpFolderTypeCode.toLong())
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTitle)
        }
        val _tmpIsHide: Int? = entity.isHide
        if (_tmpIsHide == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpIsHide.toLong())
        }
        // contentJson is bound as ordinary text. It is neither parsed nor checked here.
        val _tmpContentJson: String? = entity.contentJson
        if (_tmpContentJson == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpContentJson)
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(9)
        } else {
          // Long timestamps are bound as they are, with no conversion or unit change.
          statement.bindLong(9, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpUpdateTime)
        }
        // pushTime and pullTime are bound like the other times. getUnsynced and
        // getLatestPulledByType later read them with NULL counted as 0.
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
        // isDelete is a non-null Int, so it has no null branch. markDeletedByIds writes 1 to it,
        // and the live-row queries look for 0.
        statement.bindLong(13, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpRemarks)
        }
      }
    }
    this.insertReplaceAdapter = object : EntityInsertAdapter<FolderEntity>() {
      // Same column list and placeholders as the abort query; only the conflict clause differs.
      // The two bind functions must therefore keep the same order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `m_folder` (`id`,`category`,`userId`,`parentId`,`folderTypeCode`,`title`,`isHide`,`contentJson`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds exactly as the abort adapter's bind does, positions 1 to 14 in column order.
      protected override fun bind(statement: SQLiteStatement, entity: FolderEntity) {
        statement.bindText(1, entity.id)
        val _tmpCategory: Int? = entity.category
        if (_tmpCategory == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpCategory.toLong())
        }
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpUserId)
        }
        val _tmpParentId: String? = entity.parentId
        if (_tmpParentId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpParentId)
        }
        val _tmpFolderTypeCode: Int? = entity.folderTypeCode
        if (_tmpFolderTypeCode == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpFolderTypeCode.toLong())
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTitle)
        }
        val _tmpIsHide: Int? = entity.isHide
        if (_tmpIsHide == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpIsHide.toLong())
        }
        val _tmpContentJson: String? = entity.contentJson
        if (_tmpContentJson == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpContentJson)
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
    // handleMultiple runs this statement once per entity, binding and stepping it. An entity whose
    // id has no row changes nothing and raises no error.
    this.deleteOrUpdateAdapter = object : EntityDeleteOrUpdateAdapter<FolderEntity>() {
      // The SET list includes id itself. Positions 1 and 15 both carry entity.id, so the key is
      // rewritten to its own value and the WHERE clause finds the row by that same id.
      protected override fun createQuery(): String = "UPDATE OR ABORT `m_folder` SET `id` = ?,`category` = ?,`userId` = ?,`parentId` = ?,`folderTypeCode` = ?,`title` = ?,`isHide` = ?,`contentJson` = ?,`createTime` = ?,`updateTime` = ?,`pushTime` = ?,`pullTime` = ?,`isDelete` = ?,`remarks` = ? WHERE `id` = ?"

      // Fills positions 1 to 14 like the insert adapters, then position 15 for the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: FolderEntity) {
        statement.bindText(1, entity.id)
        val _tmpCategory: Int? = entity.category
        if (_tmpCategory == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpCategory.toLong())
        }
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpUserId)
        }
        val _tmpParentId: String? = entity.parentId
        if (_tmpParentId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpParentId)
        }
        val _tmpFolderTypeCode: Int? = entity.folderTypeCode
        if (_tmpFolderTypeCode == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpFolderTypeCode.toLong())
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTitle)
        }
        val _tmpIsHide: Int? = entity.isHide
        if (_tmpIsHide == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpIsHide.toLong())
        }
        val _tmpContentJson: String? = entity.contentJson
        if (_tmpContentJson == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpContentJson)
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
        // isDelete is rewritten from the entity as well. An updateAll with isDelete 0 therefore
        // clears a 1 that markDeletedByIds had set.
        statement.bindLong(13, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpRemarks)
        }
        // Position 15 feeds WHERE id = ?. A parameter left unbound is NULL in SQLite, and id =
        // NULL matches no row, so omitting this bind would make every update a no-op.
        statement.bindText(15, entity.id)
      }
    }
  }

  /**
   * Runs on a writable connection inside one transaction. A constraint clash on any entity ends
   * the call with an exception, and an empty array inserts nothing.
   */
  public override suspend fun insertAll(entities: Array<FolderEntity>): Unit = performSuspending(database, false, true) { _connection ->
    insertAbortAdapter.insert(_connection, entities)
  }

  /**
   * Takes a List where insertAll and updateAll take an Array. A row that clashes on a unique key
   * is replaced whole, so fields left null in the entity become NULL in the table.
   */
  public override suspend fun upsertAll(entities: List<FolderEntity>): Unit = performSuspending(database, false, true) { _connection ->
    insertReplaceAdapter.insert(_connection, entities)
  }

  /**
   * Updates each entity's row by id within one transaction. The changed-row count from
   * handleMultiple is discarded, so callers cannot tell how many ids matched.
   */
  public override suspend fun updateAll(entities: Array<FolderEntity>): Unit = performSuspending(database, false, true) { _connection ->
    deleteOrUpdateAdapter.handleMultiple(_connection, entities)
  }

  /**
   * The return type is non-null. When no row has this id the call throws instead of returning
   * null. When several rows match, only the first row stepped to is read.
   */
  public override suspend fun findById(id: String): FolderEntity {
    val _sql: String = "SELECT * FROM m_folder WHERE id = ?"
    // Uses a read-only connection and no transaction, as every query in this class does.
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Column positions are looked up by name once, before stepping, and reused for the row. A
        // missing column makes getColumnIndexOrThrow throw, so a renamed column fails here instead
        // of reading the wrong value.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfFolderTypeCode: Int = getColumnIndexOrThrow(_stmt, "folderTypeCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsHide: Int = getColumnIndexOrThrow(_stmt, "isHide")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // Declared without a value. The if below either assigns it once or throws, so it is never
        // read unset.
        val _result: FolderEntity
        // step() moves to the first result row and returns false when there is none.
        if (_stmt.step()) {
          val _tmpId: String
          // id is read with no null check, to fill the entity's non-null String.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: Int?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            // The stored integer is read as a Long and cut to Int with toInt(), which keeps the
            // low 32 bits. 7 stays 7, but 4294967297 would become 1.
            _tmpCategory = _stmt.getLong(_columnIndexOfCategory).toInt()
          }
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
          val _tmpFolderTypeCode: Int?
          if (_stmt.isNull(_columnIndexOfFolderTypeCode)) {
            _tmpFolderTypeCode = null
          } else {
            _tmpFolderTypeCode = _stmt.getLong(_columnIndexOfFolderTypeCode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpIsHide: Int?
          if (_stmt.isNull(_columnIndexOfIsHide)) {
            _tmpIsHide = null
          } else {
            _tmpIsHide = _stmt.getLong(_columnIndexOfIsHide).toInt()
          }
          val _tmpContentJson: String?
          if (_stmt.isNull(_columnIndexOfContentJson)) {
            _tmpContentJson = null
          } else {
            _tmpContentJson = _stmt.getText(_columnIndexOfContentJson)
          }
          // Timestamps come back as Long with no narrowing, unlike the Int columns above.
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
          // isDelete is read with no isNull test, to fill the entity's non-null Int.
          _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          // Arguments are passed in table column order, the same fourteen-value order the adapters
          // bind.
          _result = FolderEntity(_tmpId,_tmpCategory,_tmpUserId,_tmpParentId,_tmpFolderTypeCode,_tmpTitle,_tmpIsHide,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
        } else {
          // error() throws IllegalStateException with this message, so a missing id never yields a
          // value.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <${FolderEntity::class.qualifiedName}>.")
        }
        _result
      } finally {
        // Closing in finally releases the statement on both the normal path and the throwing one.
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is built per call because the IN list needs one placeholder per id. With three ids the
   * text becomes "... id IN (?,?,?) AND (userId = ? OR (? IS NULL AND userId IS NULL))", and
   * userId is bound at positions 4 and 5.
   */
  public override suspend fun getByIdsForUser(userId: String?, ids: List<String>): List<FolderEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM m_folder WHERE id IN (")
    val _inputSize: Int = ids.size
    // appendPlaceholders writes the given number of question marks, separated by commas. With an
    // empty list the IN list is empty, SQLite accepts it, and no row matches.
    appendPlaceholders(_stringBuilder, _inputSize)
    // userId appears twice so that a null argument still matches rows. userId = NULL is never
    // true, but ? IS NULL AND userId IS NULL selects rows that have no user.
    _stringBuilder.append(") AND (userId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" OR (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL AND userId IS NULL))")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The ids take positions 1 to size, in list order. A repeated id only repeats a
        // placeholder and does not repeat result rows.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // Positions come after the IN list, so with three ids userId goes to position 4 here and
        // position 5 below.
        _argIndex = 1 + _inputSize
        if (userId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, userId)
        }
        _argIndex = 2 + _inputSize
        if (userId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, userId)
        }
        // Column lookup and per-row mapping below work as in findById, including the Int
        // narrowing.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfFolderTypeCode: Int = getColumnIndexOrThrow(_stmt, "folderTypeCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsHide: Int = getColumnIndexOrThrow(_stmt, "isHide")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // With no ORDER BY, rows arrive in whatever order SQLite returns them, not in the order of
        // ids. No match gives an empty list, not an error.
        val _result: MutableList<FolderEntity> = mutableListOf()
        // step() returns false after the last row, which ends the loop.
        while (_stmt.step()) {
          val _item_1: FolderEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: Int?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getLong(_columnIndexOfCategory).toInt()
          }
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
          val _tmpFolderTypeCode: Int?
          if (_stmt.isNull(_columnIndexOfFolderTypeCode)) {
            _tmpFolderTypeCode = null
          } else {
            _tmpFolderTypeCode = _stmt.getLong(_columnIndexOfFolderTypeCode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpIsHide: Int?
          if (_stmt.isNull(_columnIndexOfIsHide)) {
            _tmpIsHide = null
          } else {
            _tmpIsHide = _stmt.getLong(_columnIndexOfIsHide).toInt()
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
          _item_1 = FolderEntity(_tmpId,_tmpCategory,_tmpUserId,_tmpParentId,_tmpFolderTypeCode,_tmpTitle,_tmpIsHide,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every live row of one user. With a null userId it returns every live row that has no
   * user. Rows with isDelete other than 0 are left out.
   */
  public override suspend fun getActive(userId: String?): List<FolderEntity> {
    val _sql: String = "SELECT * FROM m_folder WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND isDelete = 0"
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Both placeholders get the same value. For "u1" the test is userId = 'u1' OR ('u1' IS
        // NULL AND ...), which reduces to the first part. For null, only the second part can hold.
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
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfFolderTypeCode: Int = getColumnIndexOrThrow(_stmt, "folderTypeCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsHide: Int = getColumnIndexOrThrow(_stmt, "isHide")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // Empty when the user has no live rows.
        val _result: MutableList<FolderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FolderEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: Int?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getLong(_columnIndexOfCategory).toInt()
          }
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
          val _tmpFolderTypeCode: Int?
          if (_stmt.isNull(_columnIndexOfFolderTypeCode)) {
            _tmpFolderTypeCode = null
          } else {
            _tmpFolderTypeCode = _stmt.getLong(_columnIndexOfFolderTypeCode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpIsHide: Int?
          if (_stmt.isNull(_columnIndexOfIsHide)) {
            _tmpIsHide = null
          } else {
            _tmpIsHide = _stmt.getLong(_columnIndexOfIsHide).toInt()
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
          _item = FolderEntity(_tmpId,_tmpCategory,_tmpUserId,_tmpParentId,_tmpFolderTypeCode,_tmpTitle,_tmpIsHide,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same user and live-row filter as getActive, narrowed to one folderTypeCode. The type is bound
   * first because it comes first in the SQL.
   */
  public override suspend fun getActiveByType(userId: String?, folderTypeCode: Int): List<FolderEntity> {
    val _sql: String = "SELECT * FROM m_folder WHERE folderTypeCode = ? AND (userId = ? OR (? IS NULL AND userId IS NULL)) AND isDelete = 0"
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // folderTypeCode is a non-null Int here, so it has no NULL branch. Rows whose
        // folderTypeCode is NULL never equal it and are left out.
        _stmt.bindLong(_argIndex, folderTypeCode.toLong())
        _argIndex = 2
        if (userId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, userId)
        }
        // Position 3 repeats userId for the IS NULL test.
        _argIndex = 3
        if (userId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, userId)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfFolderTypeCode: Int = getColumnIndexOrThrow(_stmt, "folderTypeCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsHide: Int = getColumnIndexOrThrow(_stmt, "isHide")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<FolderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FolderEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: Int?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getLong(_columnIndexOfCategory).toInt()
          }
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
          val _tmpFolderTypeCode: Int?
          if (_stmt.isNull(_columnIndexOfFolderTypeCode)) {
            _tmpFolderTypeCode = null
          } else {
            _tmpFolderTypeCode = _stmt.getLong(_columnIndexOfFolderTypeCode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpIsHide: Int?
          if (_stmt.isNull(_columnIndexOfIsHide)) {
            _tmpIsHide = null
          } else {
            _tmpIsHide = _stmt.getLong(_columnIndexOfIsHide).toInt()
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
          _item = FolderEntity(_tmpId,_tmpCategory,_tmpUserId,_tmpParentId,_tmpFolderTypeCode,_tmpTitle,_tmpIsHide,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns at most one live row for the user with this category and type, or null when none
   * match. The SQL has no ORDER BY, so when several rows match, SQLite decides which one comes
   * first.
   */
  public override suspend fun getActiveByCategory(
    userId: String?,
    category: Int,
    folderTypeCode: Int,
  ): FolderEntity? {
    val _sql: String = "SELECT * FROM m_folder WHERE category = ? AND folderTypeCode = ? AND (userId = ? OR (? IS NULL AND userId IS NULL)) AND isDelete = 0"
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Positions 1 and 2 follow category and folderTypeCode in the SQL, and userId then fills
        // positions 3 and 4.
        _stmt.bindLong(_argIndex, category.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, folderTypeCode.toLong())
        _argIndex = 3
        if (userId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, userId)
        }
        _argIndex = 4
        if (userId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, userId)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfFolderTypeCode: Int = getColumnIndexOrThrow(_stmt, "folderTypeCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsHide: Int = getColumnIndexOrThrow(_stmt, "isHide")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // Unlike findById, an empty result gives null here instead of throwing.
        val _result: FolderEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: Int?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getLong(_columnIndexOfCategory).toInt()
          }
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
          val _tmpFolderTypeCode: Int?
          if (_stmt.isNull(_columnIndexOfFolderTypeCode)) {
            _tmpFolderTypeCode = null
          } else {
            _tmpFolderTypeCode = _stmt.getLong(_columnIndexOfFolderTypeCode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpIsHide: Int?
          if (_stmt.isNull(_columnIndexOfIsHide)) {
            _tmpIsHide = null
          } else {
            _tmpIsHide = _stmt.getLong(_columnIndexOfIsHide).toInt()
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
          _result = FolderEntity(_tmpId,_tmpCategory,_tmpUserId,_tmpParentId,_tmpFolderTypeCode,_tmpTitle,_tmpIsHide,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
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
   * Returns every row of the user and type whose updateTime is strictly greater than the given
   * time. Soft-deleted rows are included, since isDelete is not tested. For a time of 1000, a row
   * at 1000 is left out and a row at 1001 is kept. A row with NULL updateTime never passes the >
   * test.
   */
  public override suspend fun getUpdatedAfter(
    userId: String,
    updateTime: Long,
    folderTypeCode: Int,
  ): List<FolderEntity> {
    val _sql: String = "SELECT * FROM m_folder WHERE userId = ? AND folderTypeCode = ? AND updateTime > ?"
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // userId is non-null here and compared with = only, so rows without a user never match,
        // unlike the null-aware tests in the methods above.
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, folderTypeCode.toLong())
        _argIndex = 3
        // The time goes to position 3 even though it is the method's second parameter, because the
        // SQL names it last.
        _stmt.bindLong(_argIndex, updateTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfFolderTypeCode: Int = getColumnIndexOrThrow(_stmt, "folderTypeCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsHide: Int = getColumnIndexOrThrow(_stmt, "isHide")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // There is no ORDER BY, so the list is in no particular time order.
        val _result: MutableList<FolderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FolderEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: Int?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getLong(_columnIndexOfCategory).toInt()
          }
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
          val _tmpFolderTypeCode: Int?
          if (_stmt.isNull(_columnIndexOfFolderTypeCode)) {
            _tmpFolderTypeCode = null
          } else {
            _tmpFolderTypeCode = _stmt.getLong(_columnIndexOfFolderTypeCode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpIsHide: Int?
          if (_stmt.isNull(_columnIndexOfIsHide)) {
            _tmpIsHide = null
          } else {
            _tmpIsHide = _stmt.getLong(_columnIndexOfIsHide).toInt()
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
          _item = FolderEntity(_tmpId,_tmpCategory,_tmpUserId,_tmpParentId,_tmpFolderTypeCode,_tmpTitle,_tmpIsHide,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks the single row of the user and type with the greatest pullTime, counting a NULL pullTime
   * as 0. Returns null when the user has no rows of this type. Soft-deleted rows take part.
   */
  public override suspend fun getLatestPulledByType(userId: String, folderTypeCode: Int):
      FolderEntity? {
    // Example: pullTimes of 500, NULL and 300 sort as 500, 300 and 0, so the row with 500 is
    // returned. If every row has NULL, they all tie at 0 and SQLite picks one.
    val _sql: String = "SELECT * FROM m_folder WHERE userId = ? AND folderTypeCode = ? ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1"
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, folderTypeCode.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfFolderTypeCode: Int = getColumnIndexOrThrow(_stmt, "folderTypeCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsHide: Int = getColumnIndexOrThrow(_stmt, "isHide")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: FolderEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: Int?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getLong(_columnIndexOfCategory).toInt()
          }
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
          val _tmpFolderTypeCode: Int?
          if (_stmt.isNull(_columnIndexOfFolderTypeCode)) {
            _tmpFolderTypeCode = null
          } else {
            _tmpFolderTypeCode = _stmt.getLong(_columnIndexOfFolderTypeCode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpIsHide: Int?
          if (_stmt.isNull(_columnIndexOfIsHide)) {
            _tmpIsHide = null
          } else {
            _tmpIsHide = _stmt.getLong(_columnIndexOfIsHide).toInt()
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
          _result = FolderEntity(_tmpId,_tmpCategory,_tmpUserId,_tmpParentId,_tmpFolderTypeCode,_tmpTitle,_tmpIsHide,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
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
   * Returns up to limit rows of the user and type whose updateTime differs from pushTime, oldest
   * updateTime first. Soft-deleted rows are included, since isDelete is not tested.
   */
  public override suspend fun getUnsynced(
    userId: String,
    folderTypeCode: Int,
    limit: Int,
  ): List<FolderEntity> {
    // COALESCE turns NULL into 0 on both sides. With updateTime 200 and pushTime 150 the row is
    // selected. With both NULL, 0 equals 0 and the row is skipped. With updateTime 100 and
    // pushTime NULL, 100 differs from 0 and the row is selected. In ascending order SQLite puts a
    // NULL updateTime before every number.
    val _sql: String = """
        |
        |        SELECT * 
        |        FROM m_folder 
        |        WHERE userId = ? AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)
        |        AND folderTypeCode = ? 
        |        ORDER BY updateTime ASC
        |        LIMIT ?
        |    
        """.trimMargin()
    // The SQL handed to prepare is the trimMargin result. The indentation up to each | and the
    // blank first and last lines are removed, and the remaining line breaks and spaces are
    // whitespace that SQLite ignores.
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, folderTypeCode.toLong())
        _argIndex = 3
        // The limit is bound to LIMIT ?. A limit of 0 gives an empty list, and in SQLite a
        // negative value means no upper bound.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfFolderTypeCode: Int = getColumnIndexOrThrow(_stmt, "folderTypeCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsHide: Int = getColumnIndexOrThrow(_stmt, "isHide")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<FolderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FolderEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: Int?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getLong(_columnIndexOfCategory).toInt()
          }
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
          val _tmpFolderTypeCode: Int?
          if (_stmt.isNull(_columnIndexOfFolderTypeCode)) {
            _tmpFolderTypeCode = null
          } else {
            _tmpFolderTypeCode = _stmt.getLong(_columnIndexOfFolderTypeCode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpIsHide: Int?
          if (_stmt.isNull(_columnIndexOfIsHide)) {
            _tmpIsHide = null
          } else {
            _tmpIsHide = _stmt.getLong(_columnIndexOfIsHide).toInt()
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
          _item = FolderEntity(_tmpId,_tmpCategory,_tmpUserId,_tmpParentId,_tmpFolderTypeCode,_tmpTitle,_tmpIsHide,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up rows by id alone, with no user filter and no isDelete filter, so soft-deleted rows
   * and other users' rows are returned too. An empty ids list gives an empty list.
   */
  public override suspend fun findByIds(ids: List<String>): List<FolderEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM m_folder WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // Only the closing parenthesis follows the placeholders, so positions run from 1 to ids.size
    // and nothing else is bound.
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the ids at 1 to size, the same positions appendPlaceholders created.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfFolderTypeCode: Int = getColumnIndexOrThrow(_stmt, "folderTypeCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsHide: Int = getColumnIndexOrThrow(_stmt, "isHide")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<FolderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: FolderEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: Int?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getLong(_columnIndexOfCategory).toInt()
          }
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
          val _tmpFolderTypeCode: Int?
          if (_stmt.isNull(_columnIndexOfFolderTypeCode)) {
            _tmpFolderTypeCode = null
          } else {
            _tmpFolderTypeCode = _stmt.getLong(_columnIndexOfFolderTypeCode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpIsHide: Int?
          if (_stmt.isNull(_columnIndexOfIsHide)) {
            _tmpIsHide = null
          } else {
            _tmpIsHide = _stmt.getLong(_columnIndexOfIsHide).toInt()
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
          _item_1 = FolderEntity(_tmpId,_tmpCategory,_tmpUserId,_tmpParentId,_tmpFolderTypeCode,_tmpTitle,_tmpIsHide,_tmpContentJson,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Soft delete: sets isDelete to 1 for the listed ids inside a write transaction and leaves every
   * other column as it was, updateTime included. That leaves getUnsynced's updateTime and pushTime
   * test unchanged. Ids with no row are skipped without error, and the number of rows changed is
   * not reported.
   */
  public override suspend fun markDeletedByIds(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE m_folder SET isDelete = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Uses a writable connection and a transaction, like the adapter-based writes.
    return performSuspending(database, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step() runs the UPDATE. Its result is ignored, since an UPDATE returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Permanently removes every row that has neither userId nor category, whatever its isDelete
   * value, and returns how many rows were removed.
   */
  public override suspend fun deleteOrphans(): Int {
    val _sql: String = "DELETE FROM m_folder WHERE userId IS NULL AND category IS NULL"
    return performSuspending(database, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
        // getTotalChangedRows reads SQLite's change count on this same connection right after the
        // step, so it counts this DELETE. Two live orphans and one soft-deleted orphan give 3.
        getTotalChangedRows(_connection)
      }
    }
  }

  /**
   * Gives every live orphan (no userId, no category, isDelete 0) to userId and sets its
   * updateTime. Soft-deleted orphans keep their null user. Returns the number of rows changed.
   */
  public override suspend fun assignOrphansToUser(userId: String, updateTime: Long): Int {
    val _sql: String = "UPDATE m_folder SET userId = ?, updateTime = ? WHERE userId IS NULL AND category IS NULL AND isDelete = 0"
    return performSuspending(database, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        // The new updateTime feeds the left side of getUnsynced's comparison. These rows therefore
        // appear there for this user unless their pushTime equals the new time.
        _stmt.bindLong(_argIndex, updateTime)
        _stmt.step()
        // With the orphans from the deleteOrphans example, this returns 2, since the soft-deleted
        // orphan is not matched.
        getTotalChangedRows(_connection)
      }
    }
  }

  /**
   * Counts the same live orphans that assignOrphansToUser would change. deleteOrphans can remove
   * more, because it does not test isDelete.
   */
  public override suspend fun countOrphans(): Int {
    // COUNT(0) counts every matching row, since the constant 0 is never NULL.
    val _sql: String = "SELECT COUNT(0) FROM m_folder WHERE userId IS NULL AND category IS NULL AND isDelete = 0"
    return performSuspending(database, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        if (_stmt.step()) {
          // COUNT returns one row; its single value is read from column 0 and narrowed to Int. The
          // else branch returns 0 if step finds no row.
          _stmt.getLong(0).toInt()
        } else {
          0
        }
      }
    }
  }

  /**
   * getRequiredConverters returns an empty list: every column here maps directly to Int, Long or
   * String, so no type converter classes need to be supplied.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
