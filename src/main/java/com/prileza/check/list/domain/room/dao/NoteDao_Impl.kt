/*
 * Stores and reads notes in the SQLite table m_note through Room, turning each NoteEntity into
 * fifteen bound statement parameters and each result row back into a NoteEntity. The init block
 * builds four statement adapters once: an insert that aborts on conflict, an insert that replaces,
 * a full-row update keyed by id, and a delete keyed by id. The write methods hand single entities
 * or batches to these adapters. The query methods instead prepare their own SQL, bind arguments,
 * look up column positions by name, step through the rows and close the statement in a finally
 * block. Every DAO method runs through performSuspending on the same database: reads run read-only
 * without a transaction, and writes run inside a transaction, so a multi-row write commits as a
 * whole or not at all.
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
import app.dao.NoteDao
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlin.reflect.KClass

/**
 * Implements NoteDao over the RoomDatabase passed to the constructor. The methods share no mutable
 * state besides the database and the four adapters, which are built once and reused by every write
 * call. When a column is added to m_note, the column list, placeholder count and bind positions of
 * the three insert and update adapters must change together, and so must the column-index lookups
 * and the NoteEntity constructor call in every query method.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
internal class NoteDao_Impl(
  db: RoomDatabase,
) : NoteDao {
  /**
   * The single database that every method passes to performSuspending, which supplies the
   * connection each statement is prepared on; it is assigned once in init and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter whose SQL uses INSERT OR ABORT; insert and insertAll go through it.
   */
  private val noteEntityAsNoteEntity: EntityInsertAdapter<NoteEntity>

  /**
   * Insert adapter whose SQL uses INSERT OR REPLACE; only upsertAll goes through it.
   */
  private val noteEntityAsNoteEntity_1: EntityInsertAdapter<NoteEntity>

  /**
   * Update adapter that rewrites every column of the row whose id matches the entity's id;
   * updateAll goes through it.
   */
  private val __updateAdapterOfNoteEntity: EntityDeleteOrUpdateAdapter<NoteEntity>

  /**
   * Delete adapter that removes rows by id alone; deleteAll goes through it.
   */
  private val __deleteAdapterOfNoteEntity: EntityDeleteOrUpdateAdapter<NoteEntity>
  /**
   * All four adapters are assigned here, so they exist before any DAO method can run. Each pairs a
   * fixed SQL string from createQuery with a bind function that fills that SQL's placeholders from
   * one entity.
   */
  init {
    this.__db = db
    this.noteEntityAsNoteEntity = object : EntityInsertAdapter<NoteEntity>() {
      // OR ABORT makes a constraint conflict, such as a row already holding the same key, fail the
      // statement with an exception. Because the calling methods run in a transaction, that
      // exception ends the transaction without a commit, so no note of that batch is kept.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `m_note` (`id`,`userId`,`parentId`,`content`,`tags`,`files`,`isTrashed`,`markTime`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`,`contentTemp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery: id is 1, userId 2, and
      // so on up to contentTemp at 15. Reordering either side without the other would write values
      // into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: NoteEntity) {
        // id is bound with no null check, so every entity must carry an id.
        statement.bindText(1, entity.id)
        // Each nullable field follows the same pattern: a Kotlin null becomes SQL NULL through
        // bindNull, and any other value is bound as text. For example, a note with userId null and
        // parentId "p1" binds NULL at 2 and "p1" at 3.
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
        val _tmpTags: String? = entity.tags
        if (_tmpTags == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTags)
        }
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpFiles)
        }
        // isTrashed is an Int? in the entity but is widened to Long because the statement binds
        // integers only as Long; a value of 1 is stored as the SQLite integer 1.
        val _tmpIsTrashed: Int? = entity.isTrashed
        if (_tmpIsTrashed == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpIsTrashed.toLong())
        }
        // The five time fields from markTime to pullTime are already Long?, so they are bound
        // without conversion, and NULL is bound where they are null.
        val _tmpMarkTime: Long? = entity.markTime
        if (_tmpMarkTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpMarkTime)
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
        // isDelete is non-null in the entity, so it is always bound as an integer and m_note never
        // receives NULL for it through this adapter.
        statement.bindLong(13, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpRemarks)
        }
        // contentTemp fills the fifteenth and last placeholder, matching the fifteen "?" in the
        // VALUES list.
        val _tmpContentTemp: String? = entity.contentTemp
        if (_tmpContentTemp == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpContentTemp)
        }
      }
    }
    this.noteEntityAsNoteEntity_1 = object : EntityInsertAdapter<NoteEntity>() {
      // OR REPLACE resolves a key conflict by removing the existing row and inserting the new one,
      // so the stored row ends up equal to the entity in all fifteen columns. This makes the
      // adapter an upsert: new ids are inserted and known ids are overwritten.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `m_note` (`id`,`userId`,`parentId`,`content`,`tags`,`files`,`isTrashed`,`markTime`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`,`contentTemp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // The bind order here is identical to the ABORT adapter's; the two must stay in step because
      // they share the same column list.
      protected override fun bind(statement: SQLiteStatement, entity: NoteEntity) {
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
        val _tmpTags: String? = entity.tags
        if (_tmpTags == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTags)
        }
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpFiles)
        }
        val _tmpIsTrashed: Int? = entity.isTrashed
        if (_tmpIsTrashed == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpIsTrashed.toLong())
        }
        val _tmpMarkTime: Long? = entity.markTime
        if (_tmpMarkTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpMarkTime)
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
        val _tmpContentTemp: String? = entity.contentTemp
        if (_tmpContentTemp == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpContentTemp)
        }
      }
    }
    this.__updateAdapterOfNoteEntity = object : EntityDeleteOrUpdateAdapter<NoteEntity>() {
      // Sets all fifteen columns, then selects the row by the id in the WHERE clause. An entity
      // whose id matches no row changes nothing and raises no error. OR ABORT makes a constraint
      // conflict during the update throw instead of being skipped.
      protected override fun createQuery(): String = "UPDATE OR ABORT `m_note` SET `id` = ?,`userId` = ?,`parentId` = ?,`content` = ?,`tags` = ?,`files` = ?,`isTrashed` = ?,`markTime` = ?,`createTime` = ?,`updateTime` = ?,`pushTime` = ?,`pullTime` = ?,`isDelete` = ?,`remarks` = ?,`contentTemp` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: NoteEntity) {
        // Position 1 is the SET value for id. Because it comes from the same entity.id that is
        // bound at 16, it writes the row's id back onto itself, so this adapter can never change a
        // note's key.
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
        val _tmpTags: String? = entity.tags
        if (_tmpTags == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTags)
        }
        val _tmpFiles: String? = entity.files
        if (_tmpFiles == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpFiles)
        }
        val _tmpIsTrashed: Int? = entity.isTrashed
        if (_tmpIsTrashed == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpIsTrashed.toLong())
        }
        val _tmpMarkTime: Long? = entity.markTime
        if (_tmpMarkTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpMarkTime)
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
        // As in the insert adapters, isDelete is bound without a null branch at position 13, so an
        // update always writes its current value.
        statement.bindLong(13, entity.isDelete.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpRemarks)
        }
        val _tmpContentTemp: String? = entity.contentTemp
        if (_tmpContentTemp == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpContentTemp)
        }
        // Position 16 is the WHERE id = ? placeholder; it is the only place an update chooses
        // which row to touch.
        statement.bindText(16, entity.id)
      }
    }
    this.__deleteAdapterOfNoteEntity = object : EntityDeleteOrUpdateAdapter<NoteEntity>() {
      // Matches rows on id only; every other field of the entity passed in is ignored.
      protected override fun createQuery(): String = "DELETE FROM `m_note` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: NoteEntity) {
        // A single bind at position 1 fills the only placeholder in the DELETE.
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * Writes every note through the REPLACE adapter inside one write transaction, so either all of
   * the list is stored or none of it is. An empty list runs no statement.
   */
  public override suspend fun upsertAll(notes: List<NoteEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    noteEntityAsNoteEntity_1.insert(_connection, notes)
  }

  public override suspend fun getActive(userId: String?): List<NoteEntity> {
    // In SQL, userId = NULL is never true, so the second clause makes a null argument match rows
    // whose userId is NULL. With userId "u1" the test reduces to userId = 'u1'; with null it
    // reduces to userId IS NULL. A row counts as active when isTrashed is NULL or 0 and isDelete
    // is 0.
    val _sql: String = "SELECT * FROM m_note WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND (isTrashed IS NULL OR isTrashed = 0) AND isDelete = 0"
    // The arguments true and false request a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement whether reading succeeds or throws, so an
      // exception cannot leave it open.
      try {
        // The same userId is bound twice because the SQL refers to it through two separate
        // placeholders: one for the equality test and one for the IS NULL test.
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
        // Column positions are looked up by name once, before any row is read, and reused for
        // every row. getColumnIndexOrThrow throws if m_note lacks a named column, so a schema that
        // drops one fails here rather than silently reading wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfContentTemp: Int = getColumnIndexOrThrow(_stmt, "contentTemp")
        // If no row matches, the loop never runs and the method returns this empty list rather
        // than null.
        val _result: MutableList<NoteEntity> = mutableListOf()
        // Each step call advances to the next row and returns false after the last one, which ends
        // the loop.
        while (_stmt.step()) {
          val _item: NoteEntity
          val _tmpId: String
          // id is read without an isNull check, because the entity takes it as a non-null String.
          _tmpId = _stmt.getText(_columnIndexOfId)
          // Each nullable column is checked with isNull first, so an SQL NULL becomes a Kotlin
          // null instead of being read as text or a number.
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
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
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
            // isTrashed comes back as a Long and is narrowed to Int to fit the entity's Int?
            // field.
            _tmpIsTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
          }
          val _tmpMarkTime: Long?
          if (_stmt.isNull(_columnIndexOfMarkTime)) {
            _tmpMarkTime = null
          } else {
            _tmpMarkTime = _stmt.getLong(_columnIndexOfMarkTime)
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
          // isDelete is read without an isNull check, because the entity holds it as a non-null
          // Int.
          _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          val _tmpContentTemp: String?
          if (_stmt.isNull(_columnIndexOfContentTemp)) {
            _tmpContentTemp = null
          } else {
            _tmpContentTemp = _stmt.getText(_columnIndexOfContentTemp)
          }
          // The arguments are passed by position, so their order must match the NoteEntity
          // constructor's parameter order exactly.
          _item = NoteEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpTags,_tmpFiles,_tmpIsTrashed,_tmpMarkTime,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks,_tmpContentTemp)
          _result.add(_item)
        }
        // The SQL has no ORDER BY, so the list follows whatever order SQLite returns the rows in.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getTrashed(userId: String?): List<NoteEntity> {
    // Uses the same null-aware userId test as getActive, but selects only rows whose isTrashed is
    // exactly 1, and still requires isDelete = 0. A row with isTrashed NULL or 0 is not returned
    // here.
    val _sql: String = "SELECT * FROM m_note WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND isTrashed = 1 AND isDelete = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The userId is bound twice, as in getActive, because the SQL has two placeholders for it.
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
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfContentTemp: Int = getColumnIndexOrThrow(_stmt, "contentTemp")
        // Rows are read into this list one by one; no match gives an empty list.
        val _result: MutableList<NoteEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: NoteEntity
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
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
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
          val _tmpMarkTime: Long?
          if (_stmt.isNull(_columnIndexOfMarkTime)) {
            _tmpMarkTime = null
          } else {
            _tmpMarkTime = _stmt.getLong(_columnIndexOfMarkTime)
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
          val _tmpContentTemp: String?
          if (_stmt.isNull(_columnIndexOfContentTemp)) {
            _tmpContentTemp = null
          } else {
            _tmpContentTemp = _stmt.getText(_columnIndexOfContentTemp)
          }
          _item = NoteEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpTags,_tmpFiles,_tmpIsTrashed,_tmpMarkTime,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks,_tmpContentTemp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findById(id: String): NoteEntity? {
    // Looks up a single note by id, with no filter on userId, isTrashed or isDelete, so trashed
    // and soft-deleted notes are found as well.
    val _sql: String = "SELECT * FROM m_note WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The id is non-null, so it is bound directly as text with no null branch.
        _stmt.bindText(1, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfContentTemp: Int = getColumnIndexOrThrow(_stmt, "contentTemp")
        // Only one step is taken, so at most one row is turned into an entity, even if more than
        // one row were to match.
        val _result: NoteEntity?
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
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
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
          val _tmpMarkTime: Long?
          if (_stmt.isNull(_columnIndexOfMarkTime)) {
            _tmpMarkTime = null
          } else {
            _tmpMarkTime = _stmt.getLong(_columnIndexOfMarkTime)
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
          val _tmpContentTemp: String?
          if (_stmt.isNull(_columnIndexOfContentTemp)) {
            _tmpContentTemp = null
          } else {
            _tmpContentTemp = _stmt.getText(_columnIndexOfContentTemp)
          }
          _result = NoteEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpTags,_tmpFiles,_tmpIsTrashed,_tmpMarkTime,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks,_tmpContentTemp)
        } else {
          // null means no row has this id; the caller sees this null instead of an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findByIds(ids: List<String>): List<NoteEntity> {
    // The SQL is built on each call because the number of placeholders depends on the list size.
    // For example, three ids give "SELECT * FROM m_note WHERE id IN (?,?,?)".
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM m_note WHERE id IN (")
    val _inputSize: Int = ids.size
    // appendPlaceholders writes _inputSize comma-separated "?" marks; an empty list yields "IN
    // ()", which SQLite accepts and which matches no row.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are bound in list order starting at 1, matching the order in which
        // appendPlaceholders wrote them.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfContentTemp: Int = getColumnIndexOrThrow(_stmt, "contentTemp")
        val _result: MutableList<NoteEntity> = mutableListOf()
        // Each matching row appears once, even if its id is repeated in the input. Ids with no row
        // are simply absent, so the result can be shorter than the input, and its order is not
        // tied to the input order.
        while (_stmt.step()) {
          val _item_1: NoteEntity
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
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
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
          val _tmpMarkTime: Long?
          if (_stmt.isNull(_columnIndexOfMarkTime)) {
            _tmpMarkTime = null
          } else {
            _tmpMarkTime = _stmt.getLong(_columnIndexOfMarkTime)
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
          val _tmpContentTemp: String?
          if (_stmt.isNull(_columnIndexOfContentTemp)) {
            _tmpContentTemp = null
          } else {
            _tmpContentTemp = _stmt.getText(_columnIndexOfContentTemp)
          }
          _item_1 = NoteEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpTags,_tmpFiles,_tmpIsTrashed,_tmpMarkTime,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks,_tmpContentTemp)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getUnsynced(userId: String, limit: Int): List<NoteEntity> {
    // Selects the given user's rows whose updateTime differs from pushTime, treating NULL as 0 on
    // both sides. For example, updateTime 500 with pushTime NULL compares 500 with 0 and is
    // selected, while both NULL compares 0 with 0 and is skipped. Oldest updateTime comes first,
    // and in SQLite NULLs sort before any number in ascending order. trimMargin strips the "|"
    // margins but keeps the line breaks, which SQLite treats as whitespace.
    val _sql: String = """
        |
        |        SELECT * 
        |        FROM m_note 
        |        WHERE userId = ? AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)
        |        ORDER BY updateTime ASC
        |        LIMIT ?
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        // limit is widened to Long for binding. SQLite treats a negative LIMIT as no upper bound
        // and a LIMIT of 0 as returning no rows.
        _stmt.bindLong(2, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfContentTemp: Int = getColumnIndexOrThrow(_stmt, "contentTemp")
        val _result: MutableList<NoteEntity> = mutableListOf()
        // The loop stops after at most limit rows, because the SQL caps the count and step returns
        // false once they are read.
        while (_stmt.step()) {
          val _item: NoteEntity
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
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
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
          val _tmpMarkTime: Long?
          if (_stmt.isNull(_columnIndexOfMarkTime)) {
            _tmpMarkTime = null
          } else {
            _tmpMarkTime = _stmt.getLong(_columnIndexOfMarkTime)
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
          val _tmpContentTemp: String?
          if (_stmt.isNull(_columnIndexOfContentTemp)) {
            _tmpContentTemp = null
          } else {
            _tmpContentTemp = _stmt.getText(_columnIndexOfContentTemp)
          }
          _item = NoteEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpTags,_tmpFiles,_tmpIsTrashed,_tmpMarkTime,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks,_tmpContentTemp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getUpdatedAfter(userId: String, updateTime: Long): List<NoteEntity> {
    // updateTime > ? is strict, so a row whose updateTime equals the argument is excluded, and a
    // NULL updateTime never satisfies the comparison. For example, an argument of 1000 returns
    // rows with updateTime 1001 or more. There is no filter on isDelete or isTrashed, so
    // soft-deleted and trashed notes are included.
    val _sql: String = "SELECT * FROM m_note WHERE userId = ? AND updateTime > ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        // The timestamp is bound as a plain Long; it has to be in the same unit as the stored
        // updateTime values for the comparison to mean anything.
        _stmt.bindLong(2, updateTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfContentTemp: Int = getColumnIndexOrThrow(_stmt, "contentTemp")
        val _result: MutableList<NoteEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: NoteEntity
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
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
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
          val _tmpMarkTime: Long?
          if (_stmt.isNull(_columnIndexOfMarkTime)) {
            _tmpMarkTime = null
          } else {
            _tmpMarkTime = _stmt.getLong(_columnIndexOfMarkTime)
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
          val _tmpContentTemp: String?
          if (_stmt.isNull(_columnIndexOfContentTemp)) {
            _tmpContentTemp = null
          } else {
            _tmpContentTemp = _stmt.getText(_columnIndexOfContentTemp)
          }
          _item = NoteEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpTags,_tmpFiles,_tmpIsTrashed,_tmpMarkTime,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks,_tmpContentTemp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLatestPulled(userId: String): NoteEntity? {
    // Returns the user's row with the greatest pullTime, where NULL counts as 0. If no row has a
    // pullTime, one row is still returned, and which one is left to SQLite because all sort keys
    // tie. isDelete is not filtered.
    val _sql: String = "SELECT * FROM m_note WHERE userId = ? ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // userId is non-null here, so it is bound directly; rows with a NULL userId can never
        // match.
        _stmt.bindText(1, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "isTrashed")
        val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
        val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
        val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfContentTemp: Int = getColumnIndexOrThrow(_stmt, "contentTemp")
        // Only the first row is read; LIMIT 1 ensures there is at most one anyway.
        val _result: NoteEntity?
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
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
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
          val _tmpMarkTime: Long?
          if (_stmt.isNull(_columnIndexOfMarkTime)) {
            _tmpMarkTime = null
          } else {
            _tmpMarkTime = _stmt.getLong(_columnIndexOfMarkTime)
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
          val _tmpContentTemp: String?
          if (_stmt.isNull(_columnIndexOfContentTemp)) {
            _tmpContentTemp = null
          } else {
            _tmpContentTemp = _stmt.getText(_columnIndexOfContentTemp)
          }
          _result = NoteEntity(_tmpId,_tmpUserId,_tmpParentId,_tmpContent,_tmpTags,_tmpFiles,_tmpIsTrashed,_tmpMarkTime,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks,_tmpContentTemp)
        } else {
          // null is returned only when the user owns no rows at all.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markDeletedByIds(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    // Soft delete: rows are kept and only isDelete is set to 1, which hides them from getActive,
    // getTrashed and countOrphans. updateTime is left unchanged, so getUnsynced picks such a row
    // up only if its updateTime already differs from its pushTime.
    _stringBuilder.append("UPDATE m_note SET isDelete = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    // One placeholder per id, as in findByIds; an empty list gives "IN ()" and updates nothing.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The arguments false and true request a writable connection inside a transaction, so the
    // whole update commits or fails as one.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // An UPDATE returns no rows, so a single step executes it; the result of step is not used
        // and the method returns Unit.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteOrphans(): Int {
    // Hard-deletes every row with a NULL userId, whatever its isDelete or isTrashed value. This
    // set can be larger than the one countOrphans counts, because that query also requires
    // isDelete = 0.
    val _sql: String = "DELETE FROM m_note WHERE userId IS NULL"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // getTotalChangedRows reads the number of rows changed by the last statement on this
        // connection. It is called right after step and before anything else runs on the
        // connection, so it reports this DELETE's count.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun assignOrphansToUser(userId: String, updateTime: Long): Int {
    // Gives every unowned, not-deleted row to userId and stamps it with updateTime. For example,
    // with updateTime 1000 and pushTime NULL, COALESCE compares 1000 with 0, so getUnsynced will
    // then return these rows for that user. Rows with isDelete 1 keep their NULL userId.
    val _sql: String = "UPDATE m_note SET userId = ?, updateTime = ? WHERE userId IS NULL AND isDelete = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        // Positions follow the SET clause: 1 is userId and 2 is updateTime; the WHERE clause has
        // no placeholders.
        _stmt.bindLong(2, updateTime)
        _stmt.step()
        // The count comes from this UPDATE alone, for the same reason as in deleteOrphans, and is
        // 0 when there are no orphans.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countOrphans(): Int {
    // Counts the not-deleted rows with a NULL userId, which is exactly the set assignOrphansToUser
    // would claim.
    val _sql: String = "SELECT COUNT(0) FROM m_note WHERE userId IS NULL AND isDelete = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // An aggregate COUNT always yields exactly one row, so the else branch that returns 0 is
        // only a fallback.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the single COUNT value; it is read as a Long and narrowed to Int to match
          // the return type.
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
   * Deletes each note by id through the delete adapter, all in one write transaction; notes whose
   * ids are missing are skipped without error.
   */
  public override suspend fun deleteAll(notes: Array<out NoteEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfNoteEntity.handleMultiple(_connection, notes)
  }

  /**
   * Rewrites each note's row through the update adapter within one transaction; notes whose ids
   * have no row change nothing.
   */
  public override suspend fun updateAll(notes: Array<out NoteEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfNoteEntity.handleMultiple(_connection, notes)
  }

  /**
   * Inserts every note with OR ABORT in one transaction, so a conflicting key anywhere in the
   * array leaves none of them stored.
   */
  public override suspend fun insertAll(notes: Array<out NoteEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    noteEntityAsNoteEntity.insert(_connection, notes)
  }

  /**
   * Inserts a single note through the same ABORT adapter; a conflicting key throws instead of
   * overwriting the existing row.
   */
  public override suspend fun insert(note: NoteEntity): Unit = performSuspending(__db, false, true) { _connection ->
    noteEntityAsNoteEntity.insert(_connection, note)
  }

  /**
   * Only holds the converter list; the class keeps no shared static state.
   */
  public companion object {
    /**
     * The list is empty because every column is bound and read directly as text or integer, with
     * no custom type conversion.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
