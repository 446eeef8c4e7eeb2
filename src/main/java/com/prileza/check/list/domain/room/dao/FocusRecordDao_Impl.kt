/*
 * Stores and reads FocusRecordEntity rows in the m_focus_record table through SQLite statements
 * run on connections lent by the RoomDatabase. Writes go through four adapters built once in init:
 * an insert that aborts on conflict, an insert that replaces on conflict, a delete by id and a
 * full-row update by id. Reads prepare a SELECT, bind arguments by position from 1, find each
 * column by name, step through the rows, rebuild entities field by field and close the statement
 * in finally. Every call runs inside performSuspending, whose flags mark reads as read-only and
 * run writes in a transaction. Several queries treat a null userId as its own owner, and they use
 * isDelete, isTrashed, updateTime and pushTime to decide which rows count as active, trashed or
 * unsynced.
 */
package com.prileza.check.list.domain.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import app.dao.FocusRecordDao

import com.prileza.check.list.domain.room.po.FocusRecordEntity

import kotlin.reflect.KClass

/**
 * Takes the database in its constructor and keeps it for every call. All four adapters are created
 * in init, so the SQL text each write uses is fixed once the object exists. Besides the database,
 * the adapters are the only state the instance holds.
 */
public class FocusRecordDao_Impl(
  __db: RoomDatabase,
) : FocusRecordDao {
  /**
   * The database whose connections every method borrows through performSuspending. It is set once
   * in init and never reassigned.
   */
  private val __db: RoomDatabase

  /**
   * Used by insertFocusRecord and insertFocusRecords. INSERT OR ABORT makes a constraint conflict,
   * such as a clash on a unique column, fail the statement with an exception, and the stored row
   * is not overwritten.
   */
  private val __insertAdapterOfFocusRecordEntity: EntityInsertAdapter<FocusRecordEntity>

  /**
   * Used only by insertAllFocusRecords. It writes the same 18 columns as the insert adapter, but
   * INSERT OR REPLACE first removes any row that conflicts on a unique constraint, so sending a
   * record again overwrites it.
   */
  private val __replaceAdapterOfFocusRecordEntity: EntityInsertAdapter<FocusRecordEntity>

  /**
   * Used by deleteFocusRecords. Its bind reads only the entity's id, so the other fields of the
   * passed entity have no effect on which row is removed.
   */
  private val __deleteAdapterOfFocusRecordEntity: EntityDeleteOrUpdateAdapter<FocusRecordEntity>

  /**
   * Used by updateFocusRecords. It rewrites all 18 columns of the row whose id matches the
   * entity's id, so any field left null in the entity replaces the stored value with NULL.
   */
  private val __updateAdapterOfFocusRecordEntity: EntityDeleteOrUpdateAdapter<FocusRecordEntity>
  init {
    // Assigned first because every method reads __db. The adapter objects below hold only SQL text
    // and binding logic.
    this.__db = __db
    this.__insertAdapterOfFocusRecordEntity = object : EntityInsertAdapter<FocusRecordEntity>() {
      // The order of the column list sets parameter positions 1 to 18, and bind must follow that
      // order exactly. Adding a column means extending this list, the placeholders and the bind
      // calls together, and the same holds for the replace and update adapters.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `m_focus_record` (`id`,`userId`,`title`,`description`,`countingType`,`contentType`,`contentJson`,`focusTime`,`startTime`,`endTime`,`files`,`isTrashed`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds each entity field to the placeholder at the same position. Nullable fields get an
      // explicit bindNull, so a missing value is stored as SQL NULL and not as some default.
      protected override fun bind(statement: SQLiteStatement, entity: FocusRecordEntity) {
        // id is non-null in the entity, so it is bound directly with no null branch. It sits at
        // position 1 and is also the value the delete and update adapters match on.
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDescription)
        }
        // countingType is an Int in the entity, while SQLite integers are 64-bit, so it is widened
        // with toLong before binding. The read paths narrow it back with toInt.
        val _tmpCountingType: Int? = entity.countingType
        if (_tmpCountingType == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpCountingType.toLong())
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
        // The time fields from focusTime through pullTime are Long already and bind with no
        // conversion, but each still needs a null branch.
        val _tmpFocusTime: Long? = entity.focusTime
        if (_tmpFocusTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpFocusTime)
        }
        val _tmpStartTime: Long? = entity.startTime
        if (_tmpStartTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpStartTime)
        }
        val _tmpEndTime: Long? = entity.endTime
        if (_tmpEndTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpEndTime)
        }
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpFiles)
        }
        // isTrashed is nullable. The queries below treat NULL like 0 when selecting active records
        // and treat only the value 1 as trashed.
        val _tmpIsTrashed: Int? = entity.isTrashed
        if (_tmpIsTrashed == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpIsTrashed.toLong())
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpPullTime)
        }
        // isDelete is a non-null Int, so it is always bound as a number and never as NULL. The
        // read paths also read it without an isNull check.
        statement.bindLong(17, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpRemarks)
        }
      }
    }
    // Binds exactly like the insert adapter above; only the conflict clause in the SQL differs.
    // Any change to the column order must be made in both bind methods.
    this.__replaceAdapterOfFocusRecordEntity = object : EntityInsertAdapter<FocusRecordEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `m_focus_record` (`id`,`userId`,`title`,`description`,`countingType`,`contentType`,`contentJson`,`focusTime`,`startTime`,`endTime`,`files`,`isTrashed`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 18 follow the column list of the REPLACE statement, which matches the
      // INSERT OR ABORT list.
      protected override fun bind(statement: SQLiteStatement, entity: FocusRecordEntity) {
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDescription)
        }
        val _tmpCountingType: Int? = entity.countingType
        if (_tmpCountingType == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpCountingType.toLong())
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
        val _tmpFocusTime: Long? = entity.focusTime
        if (_tmpFocusTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpFocusTime)
        }
        val _tmpStartTime: Long? = entity.startTime
        if (_tmpStartTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpStartTime)
        }
        val _tmpEndTime: Long? = entity.endTime
        if (_tmpEndTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpEndTime)
        }
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpFiles)
        }
        val _tmpIsTrashed: Int? = entity.isTrashed
        if (_tmpIsTrashed == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpIsTrashed.toLong())
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpPullTime)
        }
        statement.bindLong(17, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpRemarks)
        }
      }
    }
    this.__deleteAdapterOfFocusRecordEntity = object :
        EntityDeleteOrUpdateAdapter<FocusRecordEntity>() {
      // Removes the row outright by id. softDeleteFocusRecordsByIds differs here: it only sets
      // isDelete to 1 and keeps the row.
      protected override fun createQuery(): String = "DELETE FROM `m_focus_record` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FocusRecordEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfFocusRecordEntity = object :
        EntityDeleteOrUpdateAdapter<FocusRecordEntity>() {
      // SET lists every column including id, then a WHERE on id, so the statement has 19
      // placeholders: 1 to 18 carry the new values and 19 selects the row. Both id values come
      // from the same entity, so the id column is rewritten with its own value. OR ABORT makes a
      // constraint conflict throw.
      protected override fun createQuery(): String = "UPDATE OR ABORT `m_focus_record` SET `id` = ?,`userId` = ?,`title` = ?,`description` = ?,`countingType` = ?,`contentType` = ?,`contentJson` = ?,`focusTime` = ?,`startTime` = ?,`endTime` = ?,`files` = ?,`isTrashed` = ?,`createTime` = ?,`updateTime` = ?,`pushTime` = ?,`pullTime` = ?,`isDelete` = ?,`remarks` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FocusRecordEntity) {
        // Positions 1 to 18 follow the SET order, which is the same as the insert column order.
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDescription)
        }
        val _tmpCountingType: Int? = entity.countingType
        if (_tmpCountingType == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpCountingType.toLong())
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
        val _tmpFocusTime: Long? = entity.focusTime
        if (_tmpFocusTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpFocusTime)
        }
        val _tmpStartTime: Long? = entity.startTime
        if (_tmpStartTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpStartTime)
        }
        val _tmpEndTime: Long? = entity.endTime
        if (_tmpEndTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpEndTime)
        }
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpFiles)
        }
        val _tmpIsTrashed: Int? = entity.isTrashed
        if (_tmpIsTrashed == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpIsTrashed.toLong())
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpPullTime)
        }
        statement.bindLong(17, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpRemarks)
        }
        // Position 19 fills the WHERE id. If no stored row has this id, the update changes nothing
        // and raises no error.
        statement.bindText(19, entity.id)
      }
    }
  }

  /**
   * Runs one abort-on-conflict insert. The false and true flags mark a write that runs in a
   * transaction, so a conflict throws out of this suspend function.
   */
  public override suspend fun insertFocusRecord(entity: FocusRecordEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFocusRecordEntity.insert(_connection, entity)
  }

  /**
   * Inserts every entity in the vararg array inside one transaction. If one row hits a conflict,
   * the exception propagates and the transaction does not commit, so earlier rows from the same
   * call are not kept either.
   */
  public override suspend fun insertFocusRecords(vararg entitys: FocusRecordEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFocusRecordEntity.insert(_connection, entitys)
  }

  /**
   * Deletes each given entity by its id within one transaction. An entity whose id is not stored
   * is passed over without error, because a DELETE that matches no row is not a failure.
   */
  public override suspend fun deleteFocusRecords(vararg entitys: FocusRecordEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfFocusRecordEntity.handleMultiple(_connection, entitys)
  }

  /**
   * Updates each entity by id within one transaction, replacing all of its columns. Entities whose
   * id has no stored row change nothing.
   */
  public override suspend fun updateFocusRecords(vararg entitys: FocusRecordEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfFocusRecordEntity.handleMultiple(_connection, entitys)
  }

  /**
   * Returns the given user's records that are neither trashed nor soft-deleted. Rows whose
   * isTrashed is NULL count as active, so a record saved without that field still appears.
   */
  public override suspend fun getActiveFocusRecords(userId: String?): List<FocusRecordEntity> {
    // The userId placeholder appears twice because userId = NULL is never true in SQL. For userId
    // "u1" the first test matches that user's rows and the second is false. For null the first
    // test fails and the second test, ? IS NULL AND userId IS NULL, picks only rows with no owner.
    val _sql: String = "SELECT * FROM m_focus_record WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND (isTrashed IS NULL OR isTrashed = 0) AND isDelete = 0"
    // The true and false flags mark this as a read-only call outside a transaction, like every
    // SELECT in this class.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Both positions must receive the same value. An unbound parameter is NULL in SQLite, so
        // binding only position 1 would make ? IS NULL true and mix ownerless rows into every
        // user's result.
        if (userId == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindText(1, userId)
        }
        if (userId == null) {
          _stmt.bindNull(2)
        } else {
          _stmt.bindText(2, userId)
        }
        // SELECT * fixes no column order, so each index is looked up by name once before the loop.
        // A missing column throws here instead of returning misplaced data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCountingType: Int = getColumnIndexOrThrow(_stmt, "countingType")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfFocusTime: Int = getColumnIndexOrThrow(_stmt, "focusTime")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // Stays empty when no row matches, so callers get an empty list and never null.
        val _result: MutableList<FocusRecordEntity> = mutableListOf()
        // step returns true while a row is available and false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: FocusRecordEntity
          val _tmpId: String
          // id is read without an isNull check because the entity's id is non-null. Every other
          // column except isDelete goes through an isNull check first.
          _tmpId = _stmt.getText(_columnIndexOfId)
          // The suffix keeps this local apart from the method's userId parameter, which is still
          // in scope.
          val _tmpUserId_1: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId_1 = null
          } else {
            _tmpUserId_1 = _stmt.getText(_columnIndexOfUserId)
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
          // The isNull check has to come before getLong, because SQLite reports NULL as 0 through
          // getLong and a missing countingType would otherwise come back as 0.
          val _tmpCountingType: Int?
          if (_stmt.isNull(_columnIndexOfCountingType)) {
            _tmpCountingType = null
          } else {
            _tmpCountingType = _stmt.getLong(_columnIndexOfCountingType).toInt()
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
          val _tmpFocusTime: Long?
          if (_stmt.isNull(_columnIndexOfFocusTime)) {
            _tmpFocusTime = null
          } else {
            _tmpFocusTime = _stmt.getLong(_columnIndexOfFocusTime)
          }
          val _tmpStartTime: Long?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          }
          val _tmpEndTime: Long?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          }
          val _tmpFiles: String?
          if (_stmt.isNull(_columnIndexOfFiles)) {
            _tmpFiles = null
          } else {
            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
          // Read without an isNull check. A NULL stored here would come back as 0, the same value
          // the queries use for a record that is not deleted.
          _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          // Arguments are positional and must follow the parameter order of the FocusRecordEntity
          // constructor, so reordering the entity's fields means reordering this call.
          _item = FocusRecordEntity(_tmpId,_tmpUserId_1,_tmpTitle,_tmpDescription,_tmpCountingType,_tmpContentType,_tmpContentJson,_tmpFocusTime,_tmpStartTime,_tmpEndTime,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same owner matching as getActiveFocusRecords, but keeps only rows whose isTrashed is
   * exactly 1 and that are not soft-deleted. A NULL or any other value keeps a record out. For
   * example, isTrashed 2 appears neither here nor among the active records.
   */
  public override suspend fun getTrashedFocusRecords(userId: String?): List<FocusRecordEntity> {
    val _sql: String = "SELECT * FROM m_focus_record WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND isTrashed = 1 AND isDelete = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Both positions get userId, for the same reason as in getActiveFocusRecords.
        if (userId == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindText(1, userId)
        }
        if (userId == null) {
          _stmt.bindNull(2)
        } else {
          _stmt.bindText(2, userId)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCountingType: Int = getColumnIndexOrThrow(_stmt, "countingType")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfFocusTime: Int = getColumnIndexOrThrow(_stmt, "focusTime")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // Rows are added in the order SQLite returns them. The query has no ORDER BY, so callers
        // should not rely on any order.
        val _result: MutableList<FocusRecordEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FocusRecordEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId_1: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId_1 = null
          } else {
            _tmpUserId_1 = _stmt.getText(_columnIndexOfUserId)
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
          val _tmpCountingType: Int?
          if (_stmt.isNull(_columnIndexOfCountingType)) {
            _tmpCountingType = null
          } else {
            _tmpCountingType = _stmt.getLong(_columnIndexOfCountingType).toInt()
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
          val _tmpFocusTime: Long?
          if (_stmt.isNull(_columnIndexOfFocusTime)) {
            _tmpFocusTime = null
          } else {
            _tmpFocusTime = _stmt.getLong(_columnIndexOfFocusTime)
          }
          val _tmpStartTime: Long?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          }
          val _tmpEndTime: Long?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          }
          val _tmpFiles: String?
          if (_stmt.isNull(_columnIndexOfFiles)) {
            _tmpFiles = null
          } else {
            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
          _item = FocusRecordEntity(_tmpId,_tmpUserId_1,_tmpTitle,_tmpDescription,_tmpCountingType,_tmpContentType,_tmpContentJson,_tmpFocusTime,_tmpStartTime,_tmpEndTime,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one record by id whatever its owner, trash state or isDelete, so soft-deleted and
   * trashed records are still returned here.
   */
  public override suspend fun getFocusRecordById(id: String): FocusRecordEntity? {
    val _sql: String = "SELECT * FROM m_focus_record WHERE id = ?"
    // Read-only and outside a transaction. The statement is prepared on the lent connection and
    // closed before the block returns.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The id parameter is non-null, so bindText is called directly with no null branch.
        _stmt.bindText(1, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCountingType: Int = getColumnIndexOrThrow(_stmt, "countingType")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfFocusTime: Int = getColumnIndexOrThrow(_stmt, "focusTime")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: FocusRecordEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
          val _tmpCountingType: Int?
          if (_stmt.isNull(_columnIndexOfCountingType)) {
            _tmpCountingType = null
          } else {
            _tmpCountingType = _stmt.getLong(_columnIndexOfCountingType).toInt()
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
          val _tmpFocusTime: Long?
          if (_stmt.isNull(_columnIndexOfFocusTime)) {
            _tmpFocusTime = null
          } else {
            _tmpFocusTime = _stmt.getLong(_columnIndexOfFocusTime)
          }
          val _tmpStartTime: Long?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          }
          val _tmpEndTime: Long?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          }
          val _tmpFiles: String?
          if (_stmt.isNull(_columnIndexOfFiles)) {
            _tmpFiles = null
          } else {
            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
          _result = FocusRecordEntity(_tmpId,_tmpUserId,_tmpTitle,_tmpDescription,_tmpCountingType,_tmpContentType,_tmpContentJson,_tmpFocusTime,_tmpStartTime,_tmpEndTime,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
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
   * Returns up to limit records of one user whose updateTime differs from pushTime, oldest update
   * first. Trashed and soft-deleted rows are included, since the query checks neither flag.
   */
  public override suspend fun getUnsyncedFocusRecords(userId: String, limit: Int):
      List<FocusRecordEntity> {
    // COALESCE turns NULL into 0 on both sides. updateTime 500 with pushTime NULL compares 500 !=
    // 0 and is returned; 500 with 500 is skipped; both NULL compare 0 != 0 and are skipped. In
    // ascending order SQLite puts NULL updateTime rows first.
    val _sql: String = "\n            SELECT * \n            FROM m_focus_record \n            WHERE userId = ? AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n            ORDER BY updateTime ASC\n            LIMIT ?\n        "
    // The SQL keeps its line breaks and indentation, which SQLite ignores as whitespace.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // userId is non-null here, unlike in the list queries above, so rows without an owner
        // never match.
        _stmt.bindText(1, userId)
        // limit is widened to Long for binding. SQLite treats a negative limit as no upper bound,
        // and a limit of 0 returns no rows.
        _stmt.bindLong(2, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCountingType: Int = getColumnIndexOrThrow(_stmt, "countingType")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfFocusTime: Int = getColumnIndexOrThrow(_stmt, "focusTime")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // The list keeps the ORDER BY order, so its first element has the smallest updateTime.
        val _result: MutableList<FocusRecordEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FocusRecordEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId_1: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId_1 = null
          } else {
            _tmpUserId_1 = _stmt.getText(_columnIndexOfUserId)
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
          val _tmpCountingType: Int?
          if (_stmt.isNull(_columnIndexOfCountingType)) {
            _tmpCountingType = null
          } else {
            _tmpCountingType = _stmt.getLong(_columnIndexOfCountingType).toInt()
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
          val _tmpFocusTime: Long?
          if (_stmt.isNull(_columnIndexOfFocusTime)) {
            _tmpFocusTime = null
          } else {
            _tmpFocusTime = _stmt.getLong(_columnIndexOfFocusTime)
          }
          val _tmpStartTime: Long?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          }
          val _tmpEndTime: Long?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          }
          val _tmpFiles: String?
          if (_stmt.isNull(_columnIndexOfFiles)) {
            _tmpFiles = null
          } else {
            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
          _item = FocusRecordEntity(_tmpId,_tmpUserId_1,_tmpTitle,_tmpDescription,_tmpCountingType,_tmpContentType,_tmpContentJson,_tmpFocusTime,_tmpStartTime,_tmpEndTime,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one user's records whose updateTime is strictly greater than updatedAfter. With
   * updatedAfter 1000, a row at 1000 is left out and one at 1001 is included. Rows with NULL
   * updateTime never match, because a comparison with NULL is not true. Soft-deleted and trashed
   * rows are not filtered out.
   */
  public override suspend fun getFocusRecordsUpdatedAfter(userId: String, updatedAfter: Long):
      List<FocusRecordEntity> {
    val _sql: String = "SELECT * FROM m_focus_record WHERE userId = ? AND updateTime > ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        _stmt.bindLong(2, updatedAfter)
        // Column indices are found afresh on each call, so renaming a column in the table makes
        // this lookup throw.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCountingType: Int = getColumnIndexOrThrow(_stmt, "countingType")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfFocusTime: Int = getColumnIndexOrThrow(_stmt, "focusTime")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<FocusRecordEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FocusRecordEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId_1: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId_1 = null
          } else {
            _tmpUserId_1 = _stmt.getText(_columnIndexOfUserId)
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
          val _tmpCountingType: Int?
          if (_stmt.isNull(_columnIndexOfCountingType)) {
            _tmpCountingType = null
          } else {
            _tmpCountingType = _stmt.getLong(_columnIndexOfCountingType).toInt()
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
          val _tmpFocusTime: Long?
          if (_stmt.isNull(_columnIndexOfFocusTime)) {
            _tmpFocusTime = null
          } else {
            _tmpFocusTime = _stmt.getLong(_columnIndexOfFocusTime)
          }
          val _tmpStartTime: Long?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          }
          val _tmpEndTime: Long?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          }
          val _tmpFiles: String?
          if (_stmt.isNull(_columnIndexOfFiles)) {
            _tmpFiles = null
          } else {
            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
          _item = FocusRecordEntity(_tmpId,_tmpUserId_1,_tmpTitle,_tmpDescription,_tmpCountingType,_tmpContentType,_tmpContentJson,_tmpFocusTime,_tmpStartTime,_tmpEndTime,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks the one record of a user with the greatest pullTime, treating NULL as 0. When none of
   * the user's rows has been pulled, it still returns one of them with NULL or 0 pullTime. It
   * returns null only when the user has no rows at all.
   */
  public override suspend fun getLatestPulledFocusRecord(userId: String): FocusRecordEntity? {
    // LIMIT 1 keeps a single row. Among rows with equal pullTime, the query does not fix which one
    // comes first.
    val _sql: String = "SELECT * FROM m_focus_record WHERE userId = ? ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        // At most one row comes back, but all 18 indices are still found before stepping, because
        // the full entity is rebuilt from them.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCountingType: Int = getColumnIndexOrThrow(_stmt, "countingType")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfFocusTime: Int = getColumnIndexOrThrow(_stmt, "focusTime")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: FocusRecordEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
          val _tmpCountingType: Int?
          if (_stmt.isNull(_columnIndexOfCountingType)) {
            _tmpCountingType = null
          } else {
            _tmpCountingType = _stmt.getLong(_columnIndexOfCountingType).toInt()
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
          val _tmpFocusTime: Long?
          if (_stmt.isNull(_columnIndexOfFocusTime)) {
            _tmpFocusTime = null
          } else {
            _tmpFocusTime = _stmt.getLong(_columnIndexOfFocusTime)
          }
          val _tmpStartTime: Long?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          }
          val _tmpEndTime: Long?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          }
          val _tmpFiles: String?
          if (_stmt.isNull(_columnIndexOfFiles)) {
            _tmpFiles = null
          } else {
            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
          _result = FocusRecordEntity(_tmpId,_tmpUserId,_tmpTitle,_tmpDescription,_tmpCountingType,_tmpContentType,_tmpContentJson,_tmpFocusTime,_tmpStartTime,_tmpEndTime,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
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
   * Marks the listed records as deleted by setting isDelete to 1 and leaves the rows in place.
   * Only isDelete changes, so updateTime and pushTime keep their values, and this call by itself
   * does not change which rows getUnsyncedFocusRecords returns.
   */
  public override suspend fun softDeleteFocusRecordsByIds(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The SQL is built on each call because the number of placeholders depends on ids.size.
    _stringBuilder.append("UPDATE m_focus_record SET isDelete = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    // Appends one comma-separated placeholder per id; for example, three ids give IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs as a write inside a transaction. The SQL is fully built before the block, so only
    // binding and execution happen on the connection.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholder positions start at 1 and follow the list order, matching one to one the
        // placeholders appended above.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // An UPDATE yields no rows, so a single step runs it to completion. Ids with no stored row
        // are simply not matched.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the records whose id appears in ids, in the order SQLite returns them and not the
   * order of ids. Ids with no row are left out, and an id listed twice still yields its row once,
   * since IN only tests membership.
   */
  public override suspend fun getFocusRecordsByIds(ids: List<String>): List<FocusRecordEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // Owner, isTrashed and isDelete are not checked, so records of any user and soft-deleted ones
    // are returned.
    _stringBuilder.append("SELECT * FROM m_focus_record WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCountingType: Int = getColumnIndexOrThrow(_stmt, "countingType")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
        val _columnIndexOfFocusTime: Int = getColumnIndexOrThrow(_stmt, "focusTime")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<FocusRecordEntity> = mutableListOf()
        while (_stmt.step()) {
          // Named _item_1 so it does not clash with the _item loop variable used while binding.
          val _item_1: FocusRecordEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
          val _tmpCountingType: Int?
          if (_stmt.isNull(_columnIndexOfCountingType)) {
            _tmpCountingType = null
          } else {
            _tmpCountingType = _stmt.getLong(_columnIndexOfCountingType).toInt()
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
          val _tmpFocusTime: Long?
          if (_stmt.isNull(_columnIndexOfFocusTime)) {
            _tmpFocusTime = null
          } else {
            _tmpFocusTime = _stmt.getLong(_columnIndexOfFocusTime)
          }
          val _tmpStartTime: Long?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          }
          val _tmpEndTime: Long?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          }
          val _tmpFiles: String?
          if (_stmt.isNull(_columnIndexOfFiles)) {
            _tmpFiles = null
          } else {
            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
          _item_1 = FocusRecordEntity(_tmpId,_tmpUserId,_tmpTitle,_tmpDescription,_tmpCountingType,_tmpContentType,_tmpContentJson,_tmpFocusTime,_tmpStartTime,_tmpEndTime,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes the whole list with the replace adapter inside one transaction. A record that conflicts
   * with a stored row on a unique constraint replaces that row whole, and other records are added.
   * Unlike insertFocusRecords, a conflicting row does not make this call fail.
   */
  public override suspend fun insertAllFocusRecords(list: List<FocusRecordEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __replaceAdapterOfFocusRecordEntity.insert(_connection, list)
  }

  /**
   * Returns each distinct non-empty title among the user's non-deleted records, newest first by
   * the latest createTime among rows sharing that title. Trashed rows are included because
   * isTrashed is not checked.
   */
  public override suspend fun getFocusRecordTitles(userId: String?): List<String> {
    // GROUP BY title collapses duplicates and MAX(createTime) gives each group its newest time.
    // Titles A at 100 and 300 and B at 200 yield A (300), then B (200). A group whose createTime
    // values are all NULL has a NULL maximum, which SQLite places after every number in DESC
    // order.
    val _sql: String = "\n            SELECT title\n            FROM (\n                SELECT title, MAX(createTime) AS latestCreateTime\n                FROM m_focus_record\n                WHERE title IS NOT NULL \n                  AND title != '' \n                  AND isDelete = 0 \n                  AND (userId = ? OR (? IS NULL AND userId IS NULL))\n                GROUP BY title\n                ORDER BY latestCreateTime DESC\n            );\n        "
    // The outer SELECT returns only title, so no column lookup by name is needed.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Both positions get the same value so that null selects only ownerless rows, as in
        // getActiveFocusRecords.
        if (userId == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindText(1, userId)
        }
        if (userId == null) {
          _stmt.bindNull(2)
        } else {
          _stmt.bindText(2, userId)
        }
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // Column 0 is the only column returned. It is read without an isNull check because the
          // WHERE clause excludes NULL titles.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Permanently removes every row with no owner, including rows already soft-deleted, and returns
   * how many rows were removed.
   */
  public override suspend fun deleteOrphanFocusRecords(): Int {
    val _sql: String = "DELETE FROM m_focus_record WHERE userId IS NULL"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // DELETE yields no rows, so a single step completes it.
        _stmt.step()
        // getTotalChangedRows reads SQLite's change count on this same connection right after the
        // step, so the count belongs to this DELETE. It has to be read before any other write runs
        // on the connection.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Gives every non-deleted record with no owner to userId, stamps it with updateTime and returns
   * the number of rows changed. Soft-deleted orphans keep their NULL userId, so
   * deleteOrphanFocusRecords can still remove them afterwards.
   */
  public override suspend fun assignUserToOrphanFocusRecords(userId: String, updateTime: Long): Int {
    // Setting updateTime affects syncing. An orphan with pushTime NULL that gets updateTime 2000
    // compares 2000 != 0, so getUnsyncedFocusRecords then returns it for its new owner.
    val _sql: String = "UPDATE m_focus_record SET userId = ?, updateTime = ? WHERE userId IS NULL AND isDelete = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        _stmt.bindLong(2, updateTime)
        _stmt.step()
        // Read right after the UPDATE on the same connection, so the count covers only the rows
        // this statement changed.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts non-deleted records with no owner, using the same filter as
   * assignUserToOrphanFocusRecords. With no writes in between, the two return the same number.
   */
  public override suspend fun countOrphanFocusRecords(): Int {
    val _sql: String = "SELECT COUNT(0) FROM m_focus_record WHERE userId IS NULL AND isDelete = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT always produces one row, so the else branch returning 0 serves only as a fallback.
        if (_stmt.step()) {
          val _tmp: Int
          // The count arrives as a Long and is narrowed to Int to fit the return type.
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
   * Reports the type converters this DAO needs. The list is empty because every column maps to
   * String, Int or Long, and those bind and read directly.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
