/*
 * Stores and queries FileEntity rows in the m_file table through SQLite statements run on a
 * RoomDatabase. Four statement adapters, built once in init, handle whole-entity insert, replace,
 * update and delete. The query methods instead build their own statements, bind arguments by
 * position, step through the results and rebuild each FileEntity column by column. Writes run on a
 * writable connection inside a transaction, and reads run read-only without one, all as suspend
 * calls through performSuspending. The updateTime, pushTime and pullTime columns, the isDelete
 * flag and a NULL userId decide which rows the sync and orphan queries pick, so any method that
 * changes those columns shapes what the others return.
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

import app.dao.FileDao

import com.prileza.check.list.domain.room.po.FileEntity

import kotlin.reflect.KClass

/**
 * The annotation only silences the listed warnings for this class and has no effect at run time.
 */
@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL"
)
/**
 * Implements FileDao over one RoomDatabase passed in by the caller. After init the instance holds
 * only the database and four adapters, and none of them is reassigned, so each call's state lives
 * in its own statement and connection.
 */
public class FileDao_Impl(
    __db: RoomDatabase,
) : FileDao {
    /**
     * Every method borrows its connection from this database through performSuspending. It is set
     * once in init.
     */
    private val __db: RoomDatabase

    /**
     * Used only by upsertAll. Its INSERT OR REPLACE removes a stored row that conflicts on a
     * unique constraint and writes the new entity in its place, so no conflict error reaches the
     * caller.
     */
    private val __insertOrReplaceAdapterOfFileEntity: EntityInsertAdapter<FileEntity>

    /**
     * Used only by insert. INSERT OR ABORT makes a constraint conflict stop the statement and
     * surface as an exception, so the stored row is not overwritten.
     */
    private val __insertAdapterOfFileEntity: EntityInsertAdapter<FileEntity>

    /**
     * Used by deleteAll. It matches on id alone, so the other fields of the passed entity have no
     * effect on which row is removed.
     */
    private val __deleteAdapterOfFileEntity: EntityDeleteOrUpdateAdapter<FileEntity>

    /**
     * Used by updateAll. It overwrites every column of the row whose id matches the entity's id.
     */
    private val __updateAdapterOfFileEntity: EntityDeleteOrUpdateAdapter<FileEntity>
    /**
     * Builds the four adapters once per DAO instance. Each holds only its SQL text and a bind
     * routine, and each call hands it the connection it should run on.
     */
    init {
        this.__db = __db
        // The replace adapter's SQL and binding must stay in step with the insert adapter below,
        // so that an entity stored through either path gets the same column values.
        this.__insertOrReplaceAdapterOfFileEntity = object :
                EntityInsertAdapter<FileEntity>() {
            // The thirteen placeholders follow the column list order, and the bind routine depends
            // on that: placeholder n receives the value for the n-th listed column. Adding or
            // reordering a column means changing both the SQL and every bind index.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `m_file` (`id`,`userId`,`targetId`,`size`,`path`,`name`,`state`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Fills placeholders 1 to 13 from the entity. A nullable property that is null is
            // bound as SQL NULL rather than as a default, so later COALESCE and IS NULL tests see
            // it as missing. For example, an entity with size null and state 2 binds NULL at
            // position 4 and 2 at position 7.
            protected override fun bind(statement: SQLiteStatement, entity: FileEntity) {
                // id is bound without a null check because the entity property is non-null. The
                // delete and update adapters match on this same value.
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
                val _tmpSize: Long? = entity.size
                if (_tmpSize == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpSize)
                }
                val _tmpPath: String? = entity.path
                if (_tmpPath == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpPath)
                }
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpName)
                }
                // state is an Int in the entity, and SQLite integers are 64-bit. It is widened
                // with toLong here and narrowed back with toInt when read.
                val _tmpState: Int? = entity.state
                if (_tmpState == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpState.toLong())
                }
                val _tmpCreateTime: Long? = entity.createTime
                if (_tmpCreateTime == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpCreateTime)
                }
                val _tmpUpdateTime: Long? = entity.updateTime
                if (_tmpUpdateTime == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmpUpdateTime)
                }
                val _tmpPushTime: Long? = entity.pushTime
                if (_tmpPushTime == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, _tmpPushTime)
                }
                val _tmpPullTime: Long? = entity.pullTime
                if (_tmpPullTime == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, _tmpPullTime)
                }
                // isDelete is non-null and always bound as a number. Every row written here
                // therefore has a concrete value for the isDelete = 0 filters and the isDelete = 1
                // update elsewhere in this class.
                statement.bindLong(12, entity.isDelete.toLong())
                val _tmpRemarks: String? = entity.remarks
                if (_tmpRemarks == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpRemarks)
                }
            }
        }
        // This adapter uses the same column list as the replace adapter; only the conflict clause
        // differs.
        this.__insertAdapterOfFileEntity = object : EntityInsertAdapter<FileEntity>() {
            protected override fun createQuery(): String =
                "INSERT OR ABORT INTO `m_file` (`id`,`userId`,`targetId`,`size`,`path`,`name`,`state`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Binds the same thirteen positions in the same order as the replace adapter.
            protected override fun bind(statement: SQLiteStatement, entity: FileEntity) {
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
                val _tmpSize: Long? = entity.size
                if (_tmpSize == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpSize)
                }
                val _tmpPath: String? = entity.path
                if (_tmpPath == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpPath)
                }
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpName)
                }
                val _tmpState: Int? = entity.state
                if (_tmpState == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpState.toLong())
                }
                val _tmpCreateTime: Long? = entity.createTime
                if (_tmpCreateTime == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpCreateTime)
                }
                val _tmpUpdateTime: Long? = entity.updateTime
                if (_tmpUpdateTime == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmpUpdateTime)
                }
                val _tmpPushTime: Long? = entity.pushTime
                if (_tmpPushTime == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, _tmpPushTime)
                }
                val _tmpPullTime: Long? = entity.pullTime
                if (_tmpPullTime == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, _tmpPullTime)
                }
                statement.bindLong(12, entity.isDelete.toLong())
                val _tmpRemarks: String? = entity.remarks
                if (_tmpRemarks == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpRemarks)
                }
            }
        }
        // Deletes the row matching the entity's id. No other column takes part, so a stale copy of
        // the entity still deletes the current row.
        this.__deleteAdapterOfFileEntity = object : EntityDeleteOrUpdateAdapter<FileEntity>() {
            protected override fun createQuery(): String = "DELETE FROM `m_file` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: FileEntity) {
                statement.bindText(1, entity.id)
            }
        }
        // Runs a full-row update keyed on id.
        this.__updateAdapterOfFileEntity = object : EntityDeleteOrUpdateAdapter<FileEntity>() {
            // SET lists all thirteen columns, and the WHERE clause adds a fourteenth placeholder
            // for the id to match. Because of UPDATE OR ABORT, a constraint violation fails the
            // statement instead of being resolved silently.
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `m_file` SET `id` = ?,`userId` = ?,`targetId` = ?,`size` = ?,`path` = ?,`name` = ?,`state` = ?,`createTime` = ?,`updateTime` = ?,`pushTime` = ?,`pullTime` = ?,`isDelete` = ?,`remarks` = ? WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: FileEntity) {
                // Position 1 sets id to the entity's own id, and position 14 matches on that same
                // id, so this adapter never changes a row's id.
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
                val _tmpSize: Long? = entity.size
                if (_tmpSize == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpSize)
                }
                val _tmpPath: String? = entity.path
                if (_tmpPath == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpPath)
                }
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpName)
                }
                val _tmpState: Int? = entity.state
                if (_tmpState == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpState.toLong())
                }
                val _tmpCreateTime: Long? = entity.createTime
                if (_tmpCreateTime == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpCreateTime)
                }
                val _tmpUpdateTime: Long? = entity.updateTime
                if (_tmpUpdateTime == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmpUpdateTime)
                }
                val _tmpPushTime: Long? = entity.pushTime
                if (_tmpPushTime == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, _tmpPushTime)
                }
                val _tmpPullTime: Long? = entity.pullTime
                if (_tmpPullTime == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, _tmpPullTime)
                }
                statement.bindLong(12, entity.isDelete.toLong())
                // Nulls bound here overwrite the stored values. For example, updating with remarks
                // null clears remarks in the row instead of keeping the old text.
                val _tmpRemarks: String? = entity.remarks
                if (_tmpRemarks == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpRemarks)
                }
                // This is the WHERE parameter. If no row has this id, the update changes nothing
                // and raises no error.
                statement.bindText(14, entity.id)
            }
        }
    }

    /**
     * Runs on a writable connection inside a transaction. An entity that conflicts with a stored
     * row on a unique constraint makes the call throw, and the stored row stays as it was.
     */
    public override suspend fun insert(`data`: FileEntity): Unit = performSuspending(__db, false,
        true) { _connection ->
        __insertAdapterOfFileEntity.insert(_connection, data)
    }

    /**
     * handleMultiple runs one DELETE per passed entity inside a single transaction. If any delete
     * throws, the earlier ones in the same call roll back with it. Ids with no row are skipped
     * without error, and calling with no arguments deletes nothing. Changed-row counts are
     * discarded because the method returns Unit.
     */
    public override suspend fun deleteAll(vararg `data`: FileEntity): Unit = performSuspending(__db,
        false, true) { _connection ->
        __deleteAdapterOfFileEntity.handleMultiple(_connection, data)
    }

    /**
     * Batches like deleteAll, but uses the full-row UPDATE. Each matched row takes every column
     * from its entity, including nulls, so callers must pass complete entities rather than only
     * the fields they changed.
     */
    public override suspend fun updateAll(vararg `data`: FileEntity): Unit = performSuspending(__db,
        false, true) { _connection ->
        __updateAdapterOfFileEntity.handleMultiple(_connection, data)
    }

    /**
     * Writes each entity with INSERT OR REPLACE under one transaction. A replaced row takes every
     * column from the new entity, so nothing from the old row survives unless the entity carries
     * it. An empty list writes nothing.
     */
    public override suspend fun upsertAll(data: List<FileEntity>): Unit = performSuspending(__db,
        false, true) { _connection ->
        __insertOrReplaceAdapterOfFileEntity.insert(_connection, data)
    }

    /**
     * Returns the first row whose id equals the argument, or null when none matches. It runs
     * read-only and without a transaction.
     */
    public override suspend fun findById(id: String): FileEntity? {
        val _sql: String = "SELECT * FROM m_file WHERE id = ?"
        // The flags true and false request a read-only connection and no transaction. Every
        // single-statement query in this class uses the same pair.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The finally block closes the statement even when binding, column lookup or mapping
            // throws. This matters because the statement belongs to a connection that
            // performSuspending hands back afterwards.
            try {
                _stmt.bindText(1, id)
                // SELECT * leaves the column order to the table definition, so each position is
                // looked up by name. If a column is missing from the result, getColumnIndexOrThrow
                // throws before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
                val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                // step returns true when a row is available. Only one step is taken, so at most
                // the first matching row is mapped, and a false step yields null.
                val _result: FileEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    // id and isDelete are read without an isNull check because their entity
                    // properties are non-null. Every other column goes through isNull first, so a
                    // stored NULL becomes a Kotlin null rather than the 0 that SQLite returns when
                    // an integer is read from NULL.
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
                    val _tmpSize: Long?
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null
                    } else {
                        _tmpSize = _stmt.getLong(_columnIndexOfSize)
                    }
                    val _tmpPath: String?
                    if (_stmt.isNull(_columnIndexOfPath)) {
                        _tmpPath = null
                    } else {
                        _tmpPath = _stmt.getText(_columnIndexOfPath)
                    }
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpState: Int?
                    if (_stmt.isNull(_columnIndexOfState)) {
                        _tmpState = null
                    } else {
                        // This toInt narrowing is the reverse of the widening done on write. A
                        // value written through the adapters started out as an Int and reads back
                        // unchanged.
                        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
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
                    // Arguments are passed in FileEntity's constructor order, which matches the
                    // order of the thirteen columns the adapters bind.
                    _result =
                        FileEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpSize,_tmpPath,_tmpName,_tmpState,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
                } else {
                    _result = null
                }
                // The block's value is this expression, and the finally clause closes the
                // statement before the value leaves performSuspending.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the rows whose id is in the list. The order is whatever SQLite produces, not the
     * order of ids. Ids with no row are simply absent, and a repeated id yields its row once,
     * because IN tests membership.
     */
    public override suspend fun findByIds(ids: List<String>): List<FileEntity> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM m_file WHERE id IN (")
        val _inputSize: Int = ids.size
        // Appends one placeholder per id, separated by commas, so three ids give IN (?,?,?). Each
        // id takes one bound parameter, so the list size counts toward SQLite's limit on
        // parameters per statement.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        // The SQL text depends on the list size, so it is built on every call rather than kept as
        // a constant.
        val _sql: String = _stringBuilder.toString()
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SQLite parameter positions start at 1, so ids[0] is bound at 1, ids[1] at 2, and
                // so on, in step with the placeholders appended above.
                var _argIndex: Int = 1
                for (_item: String in ids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
                val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                // The list starts empty, so no matches returns an empty list, never null.
                val _result: MutableList<FileEntity> = mutableListOf()
                // Each successful step adds one entity. The loop ends when step reports no more
                // rows.
                while (_stmt.step()) {
                    val _item_1: FileEntity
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
                    val _tmpSize: Long?
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null
                    } else {
                        _tmpSize = _stmt.getLong(_columnIndexOfSize)
                    }
                    val _tmpPath: String?
                    if (_stmt.isNull(_columnIndexOfPath)) {
                        _tmpPath = null
                    } else {
                        _tmpPath = _stmt.getText(_columnIndexOfPath)
                    }
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpState: Int?
                    if (_stmt.isNull(_columnIndexOfState)) {
                        _tmpState = null
                    } else {
                        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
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
                        FileEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpSize,_tmpPath,_tmpName,_tmpState,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
                    // The entity is added as soon as it is built, so the list order is the order
                    // in which SQLite returned the rows.
                    _result.add(_item_1)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Soft-deletes rows by setting isDelete to 1; the rows stay in the table. Ids with no row are
     * ignored. Because updateTime and pushTime are untouched, this call alone does not make a row
     * appear in getUnsynced.
     */
    public override suspend fun markDeletedByIds(ids: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        // The placeholder list is built as in findByIds, so the same parameter-limit rule applies
        // to ids.
        _stringBuilder.append("UPDATE m_file SET isDelete = 1 WHERE id IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The flags false and true request a writable connection and a transaction, as for the
        // adapter-based writes.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in ids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // A single step runs the UPDATE. Its changed-row count is not read, so the caller
                // cannot tell how many ids matched.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns up to limit rows of one user whose updateTime and pushTime differ, ordered by
     * updateTime from lowest to highest. Soft-deleted rows are not filtered out.
     */
    public override suspend fun getUnsynced(userId: String, limit: Int): List<FileEntity> {
        // COALESCE turns NULL into 0 on both sides so that NULLs can be compared. updateTime 7
        // with pushTime NULL gives 7 != 0 and the row is selected. Both NULL gives 0 = 0 and the
        // row is skipped, as does 7 against 7. pushTime 9 with updateTime 7 is also selected,
        // because the test is inequality, not greater-than. In ascending order SQLite puts rows
        // with NULL updateTime first.
        val _sql: String =
            "\n        SELECT * \n        FROM m_file \n        WHERE userId = ? AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n        ORDER BY updateTime ASC\n        LIMIT ?\n    "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, userId)
                // limit is bound as a 64-bit integer. SQLite treats a negative LIMIT as no limit,
                // and 0 returns no rows.
                _stmt.bindLong(2, limit.toLong())
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
                val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                // Rows are added in step order, so the list keeps the ORDER BY of the query.
                val _result: MutableList<FileEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: FileEntity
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
                    val _tmpSize: Long?
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null
                    } else {
                        _tmpSize = _stmt.getLong(_columnIndexOfSize)
                    }
                    val _tmpPath: String?
                    if (_stmt.isNull(_columnIndexOfPath)) {
                        _tmpPath = null
                    } else {
                        _tmpPath = _stmt.getText(_columnIndexOfPath)
                    }
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpState: Int?
                    if (_stmt.isNull(_columnIndexOfState)) {
                        _tmpState = null
                    } else {
                        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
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
                        FileEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpSize,_tmpPath,_tmpName,_tmpState,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the user's rows whose updateTime is strictly greater than since, in no defined
     * order. With since 100, a row at 100 is excluded and a row at 101 is included. A NULL
     * updateTime never matches, because comparing NULL yields NULL, not true. Soft-deleted rows
     * are included.
     */
    public override suspend fun getUpdatedAfter(userId: String, since: Long): List<FileEntity> {
        val _sql: String = "SELECT * FROM m_file WHERE userId = ? AND updateTime > ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, userId)
                // since is bound as a Long and compared numerically with the stored integer
                // column.
                _stmt.bindLong(2, since)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
                val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                // The list may be empty. Unlike getUnsynced, this query has no LIMIT, so every
                // matching row is loaded.
                val _result: MutableList<FileEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: FileEntity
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
                    val _tmpSize: Long?
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null
                    } else {
                        _tmpSize = _stmt.getLong(_columnIndexOfSize)
                    }
                    val _tmpPath: String?
                    if (_stmt.isNull(_columnIndexOfPath)) {
                        _tmpPath = null
                    } else {
                        _tmpPath = _stmt.getText(_columnIndexOfPath)
                    }
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpState: Int?
                    if (_stmt.isNull(_columnIndexOfState)) {
                        _tmpState = null
                    } else {
                        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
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
                        FileEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpSize,_tmpPath,_tmpName,_tmpState,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the user's row with the highest pullTime, treating NULL as 0. It returns null only
     * when the user has no rows at all. If every row has NULL pullTime, one of them is still
     * returned, and which one is not fixed by the query. Soft-deleted rows take part.
     */
    public override suspend fun getLatestPulled(userId: String): FileEntity? {
        // With LIMIT 1, at most one step can succeed, so the single if below reads the whole
        // result.
        val _sql: String = "SELECT * FROM m_file WHERE userId = ? ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, userId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
                val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                // A false step means the user owns no rows in m_file.
                val _result: FileEntity?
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
                    val _tmpSize: Long?
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null
                    } else {
                        _tmpSize = _stmt.getLong(_columnIndexOfSize)
                    }
                    val _tmpPath: String?
                    if (_stmt.isNull(_columnIndexOfPath)) {
                        _tmpPath = null
                    } else {
                        _tmpPath = _stmt.getText(_columnIndexOfPath)
                    }
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpState: Int?
                    if (_stmt.isNull(_columnIndexOfState)) {
                        _tmpState = null
                    } else {
                        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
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
                        FileEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpSize,_tmpPath,_tmpName,_tmpState,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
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
     * Permanently deletes every row whose userId is NULL, whether or not isDelete is set, and
     * returns how many rows were removed.
     */
    public override suspend fun deleteOrphans(): Int {
        val _sql: String = "DELETE FROM m_file WHERE userId IS NULL"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // step runs the DELETE; there are no parameters to bind.
                _stmt.step()
                // getTotalChangedRows reads SQLite's change count for the latest statement on this
                // same connection, so it has to follow the step with no other write in between.
                // The count is narrowed to Int for the return value.
                getTotalChangedRows(_connection).toInt()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Gives orphan rows (userId NULL and isDelete 0) to userId, stamps them with updateTime and
     * returns how many changed. Soft-deleted orphans are left for deleteOrphans. A newly stamped
     * row shows up in getUnsynced whenever its new updateTime differs from its pushTime: an orphan
     * with pushTime 5 given updateTime 9 compares 9 != 5 and is selected for that user.
     */
    public override suspend fun assignOrphansToUser(userId: String, updateTime: Long): Int {
        val _sql: String =
            "UPDATE m_file SET userId = ?, updateTime = ? WHERE userId IS NULL AND isDelete = 0"
        // The UPDATE and the change count run inside one transaction on one connection, so the
        // count describes this statement.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, userId)
                // Every matched row gets the same updateTime value.
                _stmt.bindLong(2, updateTime)
                _stmt.step()
                // The count is read right after the UPDATE on the same connection, for the same
                // reason as in deleteOrphans.
                getTotalChangedRows(_connection).toInt()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Counts exactly the rows that assignOrphansToUser would change, since both use the same WHERE
     * clause. With no write in between, this number equals that method's return value.
     */
    public override suspend fun countOrphans(): Int {
        val _sql: String = "SELECT COUNT(0) FROM m_file WHERE userId IS NULL AND isDelete = 0"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int
                // COUNT always yields one row, so the else branch that returns 0 is only a
                // fallback for a step that finds nothing.
                if (_stmt.step()) {
                    val _tmp: Int
                    // Column 0 is the single COUNT result, read by position because the query
                    // names no column.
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
     * Lists rows with isDelete 0 for the given user, or, when userId is null, the rows that have
     * no userId. With userId u1, the first test matches userId = 'u1' and ? IS NULL is false. With
     * null, userId = NULL is never true in SQL, so only the second test, NULL IS NULL AND userId
     * IS NULL, selects rows.
     */
    public override suspend fun getActive(userId: String?): List<FileEntity> {
        val _sql: String =
            "\n        SELECT * \n        FROM m_file \n        WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) \n        AND isDelete = 0\n    "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // userId fills both placeholders: the equality match and the IS NULL check
                if (userId == null) {
                    // bindNull is required in the null case: binding any text instead would make
                    // the ? IS NULL test false and return no orphan rows.
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, userId)
                }
                // The second placeholder must receive exactly the same value as the first, or the
                // two tests would disagree.
                if (userId == null) {
                    _stmt.bindNull(2)
                } else {
                    _stmt.bindText(2, userId)
                }
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
                val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                // Each matching row is mapped the same way as in the other list queries, and an
                // empty result gives an empty list.
                val _result: MutableList<FileEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: FileEntity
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
                    val _tmpSize: Long?
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null
                    } else {
                        _tmpSize = _stmt.getLong(_columnIndexOfSize)
                    }
                    val _tmpPath: String?
                    if (_stmt.isNull(_columnIndexOfPath)) {
                        _tmpPath = null
                    } else {
                        _tmpPath = _stmt.getText(_columnIndexOfPath)
                    }
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpState: Int?
                    if (_stmt.isNull(_columnIndexOfState)) {
                        _tmpState = null
                    } else {
                        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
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
                        FileEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpSize,_tmpPath,_tmpName,_tmpState,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Lists rows with isDelete 0 and the given targetId, across every user. Rows with a NULL
     * targetId never match, because targetId = ? is not true for NULL.
     */
    public override suspend fun getActiveByTargetId(targetId: String): List<FileEntity> {
        val _sql: String = "SELECT * FROM m_file WHERE targetId = ? AND isDelete = 0"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // targetId is non-null here, so it is always bound as text and the query cannot
                // select rows with a NULL targetId.
                _stmt.bindText(1, targetId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
                val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                val _result: MutableList<FileEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: FileEntity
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
                    val _tmpSize: Long?
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null
                    } else {
                        _tmpSize = _stmt.getLong(_columnIndexOfSize)
                    }
                    val _tmpPath: String?
                    if (_stmt.isNull(_columnIndexOfPath)) {
                        _tmpPath = null
                    } else {
                        _tmpPath = _stmt.getText(_columnIndexOfPath)
                    }
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpState: Int?
                    if (_stmt.isNull(_columnIndexOfState)) {
                        _tmpState = null
                    } else {
                        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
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
                        FileEntity(_tmpId,_tmpUserId,_tmpTargetId,_tmpSize,_tmpPath,_tmpName,_tmpState,_tmpCreateTime,_tmpUpdateTime,_tmpPushTime,_tmpPullTime,_tmpIsDelete,_tmpRemarks)
                    _result.add(_item)
                }
                // The list holds every matching row, since the query has no LIMIT.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reports no type converters, because every column maps to a String, Long or Int that the bind
     * and get calls handle directly.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
