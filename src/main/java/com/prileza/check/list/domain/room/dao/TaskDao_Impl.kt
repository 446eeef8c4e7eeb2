/*
 * Implements the TaskDao contract over the m_task table of a RoomDatabase, turning TaskEntity
 * objects into statement parameters and result rows back into TaskEntity objects. Four statement
 * adapters are built once in init and carry the write paths: plain insert, insert-or-replace,
 * update by id and delete by id. Each write method hands its entities to one adapter inside
 * performSuspending with a write transaction. Each read method prepares its own statement on a
 * read-only connection, binds its arguments, resolves every column index by name, steps through
 * the rows and builds a TaskEntity from seventeen columns in a fixed order, then closes the
 * statement in finally. The rules on owner, trash, soft delete and sync or reminder times live in
 * each method's SQL text, so a method's selection is read from its string.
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

import app.dao.TaskDao

import com.prileza.check.list.domain.room.po.TaskEntity

import kotlin.reflect.KClass

/**
 * Holds one database handle and four adapters as its only state, all set in init and never
 * reassigned. Each public method opens its own connection scope through performSuspending, so
 * calls share no statement and need no particular order between them.
 */
@Suppress("ConvertSecondaryConstructorToPrimary", "LocalVariableName")
public class TaskDao_Impl public constructor(
  __db: RoomDatabase,
) : TaskDao {
  /**
   * The database every method passes to performSuspending; the adapters do not hold it and instead
   * receive a connection on each call.
   */
  private val __db: RoomDatabase

  /**
   * Plain insert adapter used by insertTask and insertTasks; its OR ABORT clause makes a
   * conflicting row raise an error instead of being skipped or overwritten.
   */
  private val __insertAdapterOfTaskEntity: EntityInsertAdapter<TaskEntity>

  /**
   * Insert-or-replace adapter used only by insertAllTasks; a new row that conflicts with a stored
   * one on a unique constraint takes that row's place.
   */
  private val __replaceAdapterOfTaskEntity: EntityInsertAdapter<TaskEntity>

  /**
   * Delete adapter keyed on id alone; the other sixteen fields of the entity passed in play no
   * part in choosing the row.
   */
  private val __deleteAdapterOfTaskEntity: EntityDeleteOrUpdateAdapter<TaskEntity>

  /**
   * Update adapter that rewrites all seventeen columns of the row whose id equals the entity's id.
   */
  private val __updateAdapterOfTaskEntity: EntityDeleteOrUpdateAdapter<TaskEntity>
  /**
   * Only builds the adapter objects; no SQL runs here, and each statement is prepared when a write
   * method calls its adapter.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfTaskEntity = object : EntityInsertAdapter<TaskEntity>() {
      // Seventeen columns and seventeen placeholders in the same order; bind fills them by
      // position, so adding or moving a column means changing this list, the placeholder count and
      // every index in bind together.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `m_task` (`id`,`userId`,`parentId`,`content`,`description`,`checked`,`priorityCode`,`notifyTime`,`notifyEnable`,`files`,`isTrashed`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Maps each TaskEntity field to its 1-based placeholder; nullable fields go through bindNull
      // so SQL NULL is stored rather than an empty string or zero, which keeps the IS NULL tests
      // in the queries below meaningful.
      protected override fun bind(statement: SQLiteStatement, entity: TaskEntity) {
        // id is bound with no null branch because the entity field is non-null; it is the only
        // text column written that way.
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
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpContent)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDescription)
        }
        // Int fields are widened with toLong because integers are bound as Long; for example
        // checked = 1 is stored as the integer 1.
        val _tmpChecked: Int? = entity.checked
        if (_tmpChecked == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpChecked.toLong())
        }
        val _tmpPriorityCode: Int? = entity.priorityCode
        if (_tmpPriorityCode == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPriorityCode.toLong())
        }
        // Time fields are already Long and are bound as they are, with NULL standing for no value;
        // getUnsyncedTasks and getLatestPulledTask later read that NULL as 0 through COALESCE.
        val _tmpNotifyTime: Long? = entity.notifyTime
        if (_tmpNotifyTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpNotifyTime)
        }
        val _tmpNotifyEnable: Int? = entity.notifyEnable
        if (_tmpNotifyEnable == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpNotifyEnable.toLong())
        }
        // files is written as a single text value; nothing here parses or checks what it contains.
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpFiles)
        }
        val _tmpIsTrashed: Int? = entity.isTrashed
        if (_tmpIsTrashed == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpIsTrashed.toLong())
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpPullTime)
        }
        // isDelete is a non-null Int and is always written, so rows stored through this adapter
        // never carry NULL there; the isDelete = 0 filters depend on that, since NULL = 0 is not
        // true in SQL.
        statement.bindLong(16, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpRemarks)
        }
      }
    }
    // Same column list and binding as the plain insert; only OR REPLACE differs, so on a conflict
    // SQLite removes the stored conflicting row and inserts this one instead of failing.
    this.__replaceAdapterOfTaskEntity = object : EntityInsertAdapter<TaskEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `m_task` (`id`,`userId`,`parentId`,`content`,`description`,`checked`,`priorityCode`,`notifyTime`,`notifyEnable`,`files`,`isTrashed`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // The binding order must stay identical to the plain insert adapter's, since both share the
      // column list; a change to one needs the same change here and in the update adapter.
      protected override fun bind(statement: SQLiteStatement, entity: TaskEntity) {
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
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpContent)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDescription)
        }
        val _tmpChecked: Int? = entity.checked
        if (_tmpChecked == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpChecked.toLong())
        }
        val _tmpPriorityCode: Int? = entity.priorityCode
        if (_tmpPriorityCode == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPriorityCode.toLong())
        }
        val _tmpNotifyTime: Long? = entity.notifyTime
        if (_tmpNotifyTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpNotifyTime)
        }
        val _tmpNotifyEnable: Int? = entity.notifyEnable
        if (_tmpNotifyEnable == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpNotifyEnable.toLong())
        }
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpFiles)
        }
        val _tmpIsTrashed: Int? = entity.isTrashed
        if (_tmpIsTrashed == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpIsTrashed.toLong())
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpPullTime)
        }
        // A replaced row takes isDelete from the incoming entity, so a row soft-deleted locally
        // becomes visible again when the new entity carries 0.
        statement.bindLong(16, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpRemarks)
        }
      }
    }
    // Removes the row physically, unlike softDeleteTasksByIds, which only sets isDelete; an id
    // that is not stored matches nothing and raises no error.
    this.__deleteAdapterOfTaskEntity = object : EntityDeleteOrUpdateAdapter<TaskEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `m_task` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TaskEntity) {
        // Only the key is bound, so an entity whose other fields differ from the stored row still
        // deletes it.
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfTaskEntity = object : EntityDeleteOrUpdateAdapter<TaskEntity>() {
      // Eighteen placeholders: seventeen for SET and a last one for WHERE id; both carry the same
      // id, so the key itself never changes through this update.
      protected override fun createQuery(): String = "UPDATE OR ABORT `m_task` SET `id` = ?,`userId` = ?,`parentId` = ?,`content` = ?,`description` = ?,`checked` = ?,`priorityCode` = ?,`notifyTime` = ?,`notifyEnable` = ?,`files` = ?,`isTrashed` = ?,`createTime` = ?,`updateTime` = ?,`pushTime` = ?,`pullTime` = ?,`isDelete` = ?,`remarks` = ? WHERE `id` = ?"

      // Binds positions 1 to 17 in insert order, then position 18 with the id again for the WHERE
      // clause; without that last bind the WHERE parameter would stay NULL and no row would match.
      protected override fun bind(statement: SQLiteStatement, entity: TaskEntity) {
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
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpContent)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDescription)
        }
        val _tmpChecked: Int? = entity.checked
        if (_tmpChecked == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpChecked.toLong())
        }
        val _tmpPriorityCode: Int? = entity.priorityCode
        if (_tmpPriorityCode == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPriorityCode.toLong())
        }
        val _tmpNotifyTime: Long? = entity.notifyTime
        if (_tmpNotifyTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpNotifyTime)
        }
        val _tmpNotifyEnable: Int? = entity.notifyEnable
        if (_tmpNotifyEnable == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpNotifyEnable.toLong())
        }
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpFiles)
        }
        val _tmpIsTrashed: Int? = entity.isTrashed
        if (_tmpIsTrashed == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpIsTrashed.toLong())
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCreateTime)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpUpdateTime)
        }
        val _tmpPushTime: Long? = entity.pushTime
        if (_tmpPushTime == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpPushTime)
        }
        val _tmpPullTime: Long? = entity.pullTime
        if (_tmpPullTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpPullTime)
        }
        // As in the insert paths, isDelete is always written, so updating with isDelete = 1 also
        // hides a row from the active and trashed lists.
        statement.bindLong(16, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpRemarks)
        }
        // The same entity.id again, filling the WHERE placeholder; an entity whose id is not in
        // the table changes no row and raises no error.
        statement.bindText(18, entity.id)
      }
    }
  }

  /**
   * Runs as a write inside a transaction (read-only false, transaction true); a duplicate key
   * makes the OR ABORT insert throw, and the exception leaves this call.
   */
  public override suspend fun insertTask(entity: TaskEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTaskEntity.insert(_connection, entity)
  }

  /**
   * Inserts the array entries one after another within a single transaction; if one entry
   * conflicts, the insert throws and the transaction does not commit the entries that came before
   * it.
   */
  public override suspend fun insertTasks(entities: Array<TaskEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTaskEntity.insert(_connection, entities)
  }

  /**
   * The only writer using the replace adapter: entries whose key is already stored overwrite that
   * row, so a list carrying the same id twice ends with the later entry's values.
   */
  public override suspend fun insertAllTasks(list: List<TaskEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __replaceAdapterOfTaskEntity.insert(_connection, list)
  }

  /**
   * Applies the update adapter to each array entry; handleMultiple yields a count of changed rows,
   * but the Unit return type discards it, so callers cannot tell whether any id matched.
   */
  public override suspend fun updateTasks(entities: Array<TaskEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTaskEntity.handleMultiple(_connection, entities)
  }

  /**
   * Deletes by id for each entry in one transaction; entities not in the table are passed over
   * silently, and the changed-row count is dropped the same way.
   */
  public override suspend fun deleteTasks(entities: Array<TaskEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfTaskEntity.handleMultiple(_connection, entities)
  }

  /**
   * Returns the given owner's tasks that are neither trashed nor soft-deleted; the SQL has no
   * ORDER BY, so the row order is whatever SQLite produces.
   */
  public override suspend fun getActiveTasks(userId: String?): List<TaskEntity> {
    // The owner test matches by equality when an id is given and matches rows with NULL userId
    // when null is given, because userId = NULL is never true in SQL; null selects only ownerless
    // rows, while an id such as "u1" never selects one. A NULL isTrashed counts as not trashed.
    val _sql: String = "SELECT * FROM m_task WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND (isTrashed IS NULL OR isTrashed = 0) AND isDelete = 0"
    // Read-only connection with no transaction, the pattern every query in this class follows.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The same userId goes to both placeholders: the first feeds the equality test and the
        // second the IS NULL test, so both binds must follow the order of ? in the SQL.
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
        // Column positions are resolved by name once, before the loop; getColumnIndexOrThrow
        // throws when the result lacks a column, so a schema that no longer matches these names
        // fails loudly instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfChecked: Int = getColumnIndexOrThrow(_stmt, "checked")
        val _columnIndexOfPriorityCode: Int = getColumnIndexOrThrow(_stmt, "priorityCode")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfNotifyEnable: Int = getColumnIndexOrThrow(_stmt, "notifyEnable")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<TaskEntity> = mutableListOf()
        // step returns true for each row and false once the rows run out, so no match gives an
        // empty list rather than null.
        while (_stmt.step()) {
          val _item: TaskEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          // Each nullable column is checked with isNull first so that SQL NULL becomes Kotlin null
          // rather than an empty string or 0.
          val _tmpUserId_1: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId_1 = null
          } else {
            _tmpUserId_1 = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpChecked: Int?
          if (_stmt.isNull(_columnIndexOfChecked)) {
            _tmpChecked = null
          } else {
            // Integer columns come back as Long and are narrowed with toInt, which keeps only the
            // low 32 bits: a stored 4294967297 would read as 1, so values must stay within Int
            // range to round-trip.
            _tmpChecked = _stmt.getLong(_columnIndexOfChecked).toInt()
          }
          val _tmpPriorityCode: Int?
          if (_stmt.isNull(_columnIndexOfPriorityCode)) {
            _tmpPriorityCode = null
          } else {
            _tmpPriorityCode = _stmt.getLong(_columnIndexOfPriorityCode).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpNotifyEnable: Int?
          if (_stmt.isNull(_columnIndexOfNotifyEnable)) {
            _tmpNotifyEnable = null
          } else {
            _tmpNotifyEnable = _stmt.getLong(_columnIndexOfNotifyEnable).toInt()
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
          // isDelete is read with no null check; in this query it is always 0, because the WHERE
          // clause requires isDelete = 0.
          _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          // Arguments are positional and follow TaskEntity's constructor order; reordering
          // constructor parameters of the same type, such as the four Long time fields, would
          // still compile but would swap their values.
          _item = TaskEntity(_tmpId,_tmpUserId_1,_tmpParentId,_tmpContent,_tmpDescription,_tmpChecked,_tmpPriorityCode,_tmpNotifyTime,_tmpNotifyEnable,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        // The list is the lambda's last expression, which performSuspending returns to the caller.
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a bind, a column lookup or
        // a row read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Counterpart of getActiveTasks for trashed tasks: the same owner test, but only rows with
   * isTrashed = 1 that are not soft-deleted.
   */
  public override suspend fun getTrashedTasks(userId: String?): List<TaskEntity> {
    // Only the exact value 1 counts as trashed here, while active tasks need NULL or 0; a row with
    // any other isTrashed value, for example 2, shows up in neither list.
    val _sql: String = "SELECT * FROM m_task WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND isTrashed = 1 AND isDelete = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Both placeholders get the same value; passing null lists the trashed tasks that have no
        // owner.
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
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfChecked: Int = getColumnIndexOrThrow(_stmt, "checked")
        val _columnIndexOfPriorityCode: Int = getColumnIndexOrThrow(_stmt, "priorityCode")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfNotifyEnable: Int = getColumnIndexOrThrow(_stmt, "notifyEnable")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<TaskEntity> = mutableListOf()
        // Rows are collected in the order SQLite returns them; nothing sorts them, so callers that
        // need an order must sort the list.
        while (_stmt.step()) {
          val _item: TaskEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId_1: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId_1 = null
          } else {
            _tmpUserId_1 = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpChecked: Int?
          if (_stmt.isNull(_columnIndexOfChecked)) {
            _tmpChecked = null
          } else {
            _tmpChecked = _stmt.getLong(_columnIndexOfChecked).toInt()
          }
          val _tmpPriorityCode: Int?
          if (_stmt.isNull(_columnIndexOfPriorityCode)) {
            _tmpPriorityCode = null
          } else {
            _tmpPriorityCode = _stmt.getLong(_columnIndexOfPriorityCode).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpNotifyEnable: Int?
          if (_stmt.isNull(_columnIndexOfNotifyEnable)) {
            _tmpNotifyEnable = null
          } else {
            _tmpNotifyEnable = _stmt.getLong(_columnIndexOfNotifyEnable).toInt()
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
            // isTrashed is read back as stored; in this result it is 1 for every row because of
            // the WHERE clause.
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
          _item = TaskEntity(_tmpId,_tmpUserId_1,_tmpParentId,_tmpContent,_tmpDescription,_tmpChecked,_tmpPriorityCode,_tmpNotifyTime,_tmpNotifyEnable,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one row by id with no isDelete or isTrashed filter, so soft-deleted and trashed tasks
   * are returned too.
   */
  public override suspend fun getTaskById(id: String): TaskEntity? {
    val _sql: String = "SELECT * FROM m_task WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The id parameter is a non-null String, so it is bound as text with no null branch.
        _stmt.bindText(1, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfChecked: Int = getColumnIndexOrThrow(_stmt, "checked")
        val _columnIndexOfPriorityCode: Int = getColumnIndexOrThrow(_stmt, "priorityCode")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfNotifyEnable: Int = getColumnIndexOrThrow(_stmt, "notifyEnable")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // Only the first row is read; when step returns false there is no match and the result is
        // null.
        val _result: TaskEntity?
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
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpChecked: Int?
          if (_stmt.isNull(_columnIndexOfChecked)) {
            _tmpChecked = null
          } else {
            _tmpChecked = _stmt.getLong(_columnIndexOfChecked).toInt()
          }
          val _tmpPriorityCode: Int?
          if (_stmt.isNull(_columnIndexOfPriorityCode)) {
            _tmpPriorityCode = null
          } else {
            _tmpPriorityCode = _stmt.getLong(_columnIndexOfPriorityCode).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpNotifyEnable: Int?
          if (_stmt.isNull(_columnIndexOfNotifyEnable)) {
            _tmpNotifyEnable = null
          } else {
            _tmpNotifyEnable = _stmt.getLong(_columnIndexOfNotifyEnable).toInt()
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
          // isDelete may be 1 here; callers decide whether a soft-deleted row counts as found.
          _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          _result = TaskEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpDescription,_tmpChecked,_tmpPriorityCode,_tmpNotifyTime,_tmpNotifyEnable,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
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
   * Marks rows deleted by setting isDelete to 1 instead of removing them, so getActiveTasks,
   * getTrashedTasks and countOrphanTasks stop seeing them while getTaskById and getTasksByIds
   * still return them.
   */
  public override suspend fun softDeleteTasksByIds(ids: List<String>) {
    // The SQL is built on each call because the IN list needs one placeholder per id; for three
    // ids it reads UPDATE m_task SET isDelete = 1 WHERE id IN (?,?,?).
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE m_task SET isDelete = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    // appendPlaceholders writes the comma-separated question marks; with an empty list it writes
    // none and the statement ends in IN (), which SQLite accepts and which matches no row.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Write transaction, so the single UPDATE either applies to all matching rows or fails as a
    // whole.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are 1-based and filled in list order, so the number bound here equals the
        // number appended above; a duplicate id just binds the same value twice.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step runs the UPDATE; no row count is read. updateTime is left unchanged, so
        // getUnsyncedTasks picks such a row up only if its update and push times already differ.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Selects the given owner's rows whose update time differs from their push time, oldest update
   * first, at most limit rows.
   */
  public override suspend fun getUnsyncedTasks(userId: String, limit: Int): List<TaskEntity> {
    // COALESCE maps NULL to 0 on both sides: updateTime 500 with pushTime 400 is selected; both
    // NULL gives 0 != 0 and is skipped; updateTime NULL with pushTime 300 gives 0 != 300 and is
    // selected. The test is inequality, so a pushTime ahead of updateTime also counts, and with no
    // isDelete filter soft-deleted rows come back too.
    val _sql: String = "\n        SELECT * \n        FROM m_task \n        WHERE userId = ? AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n        ORDER BY updateTime ASC\n        LIMIT ?\n    "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // userId is non-null here, so ownerless rows are never returned, unlike in getActiveTasks
        // and getTrashedTasks.
        _stmt.bindText(1, userId)
        // limit is bound as an integer; SQLite treats a negative LIMIT as no upper bound, while 0
        // returns an empty list.
        _stmt.bindLong(2, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfChecked: Int = getColumnIndexOrThrow(_stmt, "checked")
        val _columnIndexOfPriorityCode: Int = getColumnIndexOrThrow(_stmt, "priorityCode")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfNotifyEnable: Int = getColumnIndexOrThrow(_stmt, "notifyEnable")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<TaskEntity> = mutableListOf()
        // Rows arrive sorted by updateTime ascending; in SQLite NULL sorts before any number, so
        // rows without an updateTime come first.
        while (_stmt.step()) {
          val _item: TaskEntity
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
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpChecked: Int?
          if (_stmt.isNull(_columnIndexOfChecked)) {
            _tmpChecked = null
          } else {
            _tmpChecked = _stmt.getLong(_columnIndexOfChecked).toInt()
          }
          val _tmpPriorityCode: Int?
          if (_stmt.isNull(_columnIndexOfPriorityCode)) {
            _tmpPriorityCode = null
          } else {
            _tmpPriorityCode = _stmt.getLong(_columnIndexOfPriorityCode).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpNotifyEnable: Int?
          if (_stmt.isNull(_columnIndexOfNotifyEnable)) {
            _tmpNotifyEnable = null
          } else {
            _tmpNotifyEnable = _stmt.getLong(_columnIndexOfNotifyEnable).toInt()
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
            // updateTime can be NULL in rows picked through COALESCE, so the returned entities may
            // carry a null updateTime.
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
          _item = TaskEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpDescription,_tmpChecked,_tmpPriorityCode,_tmpNotifyTime,_tmpNotifyEnable,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the given owner's rows changed strictly after the given time, including soft-deleted
   * and trashed rows, in no set order.
   */
  public override suspend fun getTasksUpdatedAfter(userId: String, updatedAfter: Long):
      List<TaskEntity> {
    // The comparison is strict and NULL never passes it: with updatedAfter 1000, a row at 1000 is
    // left out, a row at 1001 is included, and a row with no updateTime never appears.
    val _sql: String = "SELECT * FROM m_task WHERE userId = ? AND updateTime > ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        // updatedAfter is bound as is, so it must use the same unit as the stored updateTime
        // values; nothing here converts it.
        _stmt.bindLong(2, updatedAfter)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfChecked: Int = getColumnIndexOrThrow(_stmt, "checked")
        val _columnIndexOfPriorityCode: Int = getColumnIndexOrThrow(_stmt, "priorityCode")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfNotifyEnable: Int = getColumnIndexOrThrow(_stmt, "notifyEnable")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<TaskEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TaskEntity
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
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpChecked: Int?
          if (_stmt.isNull(_columnIndexOfChecked)) {
            _tmpChecked = null
          } else {
            _tmpChecked = _stmt.getLong(_columnIndexOfChecked).toInt()
          }
          val _tmpPriorityCode: Int?
          if (_stmt.isNull(_columnIndexOfPriorityCode)) {
            _tmpPriorityCode = null
          } else {
            _tmpPriorityCode = _stmt.getLong(_columnIndexOfPriorityCode).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpNotifyEnable: Int?
          if (_stmt.isNull(_columnIndexOfNotifyEnable)) {
            _tmpNotifyEnable = null
          } else {
            _tmpNotifyEnable = _stmt.getLong(_columnIndexOfNotifyEnable).toInt()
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
            // updateTime is never NULL in this result, since a NULL fails the > test.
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
          _item = TaskEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpDescription,_tmpChecked,_tmpPriorityCode,_tmpNotifyTime,_tmpNotifyEnable,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the given owner's row with the largest pullTime, or null when that owner has no rows
   * at all.
   */
  public override suspend fun getLatestPulledTask(userId: String): TaskEntity? {
    // COALESCE turns a missing pullTime into 0, so a row with no pullTime comes back only when no
    // row of that owner has a pullTime above 0; when several rows share the top value, the SQL
    // does not fix which one LIMIT 1 keeps.
    val _sql: String = "SELECT * FROM m_task WHERE userId = ? ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfChecked: Int = getColumnIndexOrThrow(_stmt, "checked")
        val _columnIndexOfPriorityCode: Int = getColumnIndexOrThrow(_stmt, "priorityCode")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfNotifyEnable: Int = getColumnIndexOrThrow(_stmt, "notifyEnable")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        // LIMIT 1 allows at most one row, so a single step decides between the entity and null.
        val _result: TaskEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId_1: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId_1 = null
          } else {
            _tmpUserId_1 = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpChecked: Int?
          if (_stmt.isNull(_columnIndexOfChecked)) {
            _tmpChecked = null
          } else {
            _tmpChecked = _stmt.getLong(_columnIndexOfChecked).toInt()
          }
          val _tmpPriorityCode: Int?
          if (_stmt.isNull(_columnIndexOfPriorityCode)) {
            _tmpPriorityCode = null
          } else {
            _tmpPriorityCode = _stmt.getLong(_columnIndexOfPriorityCode).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpNotifyEnable: Int?
          if (_stmt.isNull(_columnIndexOfNotifyEnable)) {
            _tmpNotifyEnable = null
          } else {
            _tmpNotifyEnable = _stmt.getLong(_columnIndexOfNotifyEnable).toInt()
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
            // pullTime may still be NULL here, when no row of this owner has one; COALESCE affects
            // only the ordering, not the value returned.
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
          _result = TaskEntity(_tmpId,_tmpUserId_1,_tmpParentId,_tmpContent,_tmpDescription,_tmpChecked,_tmpPriorityCode,_tmpNotifyTime,_tmpNotifyEnable,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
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
   * Fetches every row whose id is in the list, with no owner, trash or delete filter; ids that are
   * not stored are simply absent, and the result order need not follow the input order.
   */
  public override suspend fun getTasksByIds(ids: List<String>): List<TaskEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The IN list is built as in softDeleteTasksByIds; an empty ids list yields IN () and
    // therefore an empty result.
    _stringBuilder.append("SELECT * FROM m_task WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Read-only call; even an empty ids list prepares and runs the statement.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding runs from index 1 in list order to match the placeholders; a duplicate id still
        // yields its row once, since IN only tests membership.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfChecked: Int = getColumnIndexOrThrow(_stmt, "checked")
        val _columnIndexOfPriorityCode: Int = getColumnIndexOrThrow(_stmt, "priorityCode")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfNotifyEnable: Int = getColumnIndexOrThrow(_stmt, "notifyEnable")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<TaskEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: TaskEntity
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
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpChecked: Int?
          if (_stmt.isNull(_columnIndexOfChecked)) {
            _tmpChecked = null
          } else {
            _tmpChecked = _stmt.getLong(_columnIndexOfChecked).toInt()
          }
          val _tmpPriorityCode: Int?
          if (_stmt.isNull(_columnIndexOfPriorityCode)) {
            _tmpPriorityCode = null
          } else {
            _tmpPriorityCode = _stmt.getLong(_columnIndexOfPriorityCode).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpNotifyEnable: Int?
          if (_stmt.isNull(_columnIndexOfNotifyEnable)) {
            _tmpNotifyEnable = null
          } else {
            _tmpNotifyEnable = _stmt.getLong(_columnIndexOfNotifyEnable).toInt()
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
          // isDelete can be 1 here, because this query keeps soft-deleted rows.
          _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          _item_1 = TaskEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpDescription,_tmpChecked,_tmpPriorityCode,_tmpNotifyTime,_tmpNotifyEnable,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Physically removes every row with no userId, including rows already soft-deleted, and returns
   * how many were removed.
   */
  public override suspend fun deleteOrphanTasks(): Int {
    val _sql: String = "DELETE FROM m_task WHERE userId IS NULL"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step runs the DELETE; getTotalChangedRows then reads the changed-row count from the same
        // connection, so it must come after step and before any other write on that connection.
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Gives every live ownerless row this userId and stamps its updateTime, returning the number of
   * rows changed.
   */
  public override suspend fun assignUserToOrphanTasks(userId: String, updateTime: Long): Int {
    // Soft-deleted orphans are excluded, so they keep a NULL userId after this call and a later
    // deleteOrphanTasks removes them. The new updateTime makes these rows match getUnsyncedTasks
    // unless their pushTime already equals that value.
    val _sql: String = "UPDATE m_task SET userId = ?, updateTime = ? WHERE userId IS NULL AND isDelete = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        _stmt.bindLong(2, updateTime)
        _stmt.step()
        // The result is the number of rows updated; 0 means there were no live ownerless rows.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts live ownerless rows, the same set that assignUserToOrphanTasks would update.
   */
  public override suspend fun countOrphanTasks(): Int {
    // COUNT(0) counts rows whatever their column values are, the same way COUNT(*) does.
    val _sql: String = "SELECT COUNT(0) FROM m_task WHERE userId IS NULL AND isDelete = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // An aggregate without GROUP BY yields exactly one row, so the else branch returning 0 is
        // a guard that a normal run does not reach.
        if (_stmt.step()) {
          // Column 0 holds the count as a Long, narrowed to Int for the return type.
          _result = _stmt.getLong(0).toInt()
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
   * Lists tasks with reminders switched on whose notifyTime lies strictly after the given time,
   * for all owners and whatever their trash or delete state.
   */
  public override suspend fun getUpcomingNotifiedTasks(notifyTime: Long): List<TaskEntity> {
    // trimMargin strips everything up to and including each leading | and drops the blank first
    // and last lines, leaving plain SQL with a single ? placeholder.
    val _sql: String = """
        |
        |    SELECT * FROM m_task
        |    WHERE notifyEnable = 1
        |      AND notifyTime IS NOT NULL
        |      AND notifyTime > ?
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // notifyEnable must be exactly 1, and the NOT NULL test is already implied by notifyTime >
        // ?, since a comparison with NULL is never true; with 1000 bound, a row at 1000 is left
        // out and one at 1500 is included.
        _stmt.bindLong(1, notifyTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfChecked: Int = getColumnIndexOrThrow(_stmt, "checked")
        val _columnIndexOfPriorityCode: Int = getColumnIndexOrThrow(_stmt, "priorityCode")
        val _columnIndexOfNotifyTime: Int = getColumnIndexOrThrow(_stmt, "notifyTime")
        val _columnIndexOfNotifyEnable: Int = getColumnIndexOrThrow(_stmt, "notifyEnable")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _result: MutableList<TaskEntity> = mutableListOf()
        // No ORDER BY, so the rows come back in the order SQLite produces, not sorted by
        // notifyTime.
        while (_stmt.step()) {
          val _item: TaskEntity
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
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpChecked: Int?
          if (_stmt.isNull(_columnIndexOfChecked)) {
            _tmpChecked = null
          } else {
            _tmpChecked = _stmt.getLong(_columnIndexOfChecked).toInt()
          }
          val _tmpPriorityCode: Int?
          if (_stmt.isNull(_columnIndexOfPriorityCode)) {
            _tmpPriorityCode = null
          } else {
            _tmpPriorityCode = _stmt.getLong(_columnIndexOfPriorityCode).toInt()
          }
          val _tmpNotifyTime: Long?
          if (_stmt.isNull(_columnIndexOfNotifyTime)) {
            _tmpNotifyTime = null
          } else {
            // notifyTime is never NULL in this result because the WHERE clause excludes it; the
            // isNull branch remains only because the row mapping is the same as in the other
            // queries.
            _tmpNotifyTime = _stmt.getLong(_columnIndexOfNotifyTime)
          }
          val _tmpNotifyEnable: Int?
          if (_stmt.isNull(_columnIndexOfNotifyEnable)) {
            _tmpNotifyEnable = null
          } else {
            _tmpNotifyEnable = _stmt.getLong(_columnIndexOfNotifyEnable).toInt()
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
          _item = TaskEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpDescription,_tmpChecked,_tmpPriorityCode,_tmpNotifyTime,_tmpNotifyEnable,_tmpFiles,_tmpIsTrashed,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * getRequiredConverters returns an empty list, which fits how every mapped column is bound and
   * read directly as text or integer with no converter class involved.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
