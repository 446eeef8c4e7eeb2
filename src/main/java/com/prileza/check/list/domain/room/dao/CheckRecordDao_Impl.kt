/*
 * Maps CheckRecordEntity objects to rows of the SQLite table m_check_record and back, implementing
 * CheckRecordDao on top of a RoomDatabase. Single-row writes go through four statement adapters
 * built once in init: abort insert, replace insert, delete by id and update by id. Bulk writes use
 * SQL built inside the method. Every write runs inside a transaction through performSuspending,
 * while every read runs on a read-only connection without one. Queries that return entities read
 * the same sixteen columns and turn SQL NULL into Kotlin null, except id and isDelete, which are
 * read as non-null. A null userId marks a row without an owner, and isDelete = 1 marks a
 * soft-deleted row that stays in the table.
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
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import app.dao.CheckRecordDao
import kotlin.reflect.KClass

/**
 * Implements CheckRecordDao against the RoomDatabase passed in. Each method hands a block to
 * performSuspending, which supplies the connection, so no method opens or releases a connection
 * itself. The only state is the database reference and the four adapters. All of them are assigned
 * once in init and never reassigned. Any statement a block prepares is closed in a finally clause
 * before the block returns, so none outlives the call that made it.
 */
@Suppress("ktlint:standard:no-wildcard-imports", "RemoveRedundantBackticks", "UNCHECKED_CAST")
public class CheckRecordDao_Impl(
    private val __db: RoomDatabase,
) : CheckRecordDao {
    /**
     * Insert adapter using INSERT OR ABORT, used only by insert. A row that breaks a unique
     * constraint makes the statement fail instead of overwriting the stored row.
     */
    private val insertAbortAdapter: EntityInsertAdapter<CheckRecordEntity>

    /**
     * Insert adapter using INSERT OR REPLACE, used only by upsertAll. A conflicting stored row is
     * replaced by the whole new row.
     */
    private val insertReplaceAdapter: EntityInsertAdapter<CheckRecordEntity>

    /**
     * Delete adapter that matches on id alone, used only by deleteAll.
     */
    private val deleteAdapter: EntityDeleteOrUpdateAdapter<CheckRecordEntity>

    /**
     * Update adapter that rewrites every column of the row with the same id, used only by
     * updateAll.
     */
    private val updateAdapter: EntityDeleteOrUpdateAdapter<CheckRecordEntity>

    /**
     * All four adapters are assigned here before any DAO method can run, which is why the fields
     * can be non-null vals declared without initializers. Each adapter supplies only its SQL text
     * and a bind function. Preparing, stepping and closing the statement is left to the adapter
     * base class when insert or handleMultiple is called.
     */
    init {
        this.insertAbortAdapter =
            object : EntityInsertAdapter<CheckRecordEntity>() {
                // The column list and the sixteen placeholders are positional: placeholder n
                // receives whatever bind puts at index n. Adding, removing or reordering a column
                // therefore means changing this list, the bind below, the replace and update
                // adapters, and the readers in every query together.
                protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `m_check_record` (`id`,`userId`,`checkId`,`title`,`description`,`contentType`,`contentJson`,`contentRemark`,`files`,`markTime`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

                // Fills placeholders 1 to 16 in column order. Each nullable property is first
                // copied into a local, so the null check and the bind see the same value and
                // Kotlin can smart-cast it to non-null. A null becomes SQL NULL through bindNull,
                // not an empty string or zero.
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: CheckRecordEntity,
                ) {
                    // id is non-null on the entity and is bound without a check. It is the value
                    // the delete and update adapters later match in WHERE id = ?.
                    statement.bindText(1, entity.id)
                    val _tmpUserId: String? = entity.userId
                    if (_tmpUserId == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, _tmpUserId)
                    }
                    // checkId may be NULL in storage, but getActiveByCheckId can never return such
                    // a row, because its checkId = ? test is not true for NULL.
                    val _tmpCheckId: String? = entity.checkId
                    if (_tmpCheckId == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpCheckId)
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
                    // contentJson, files and the other text columns are stored exactly as given.
                    // Nothing in this class parses or checks their content.
                    val _tmpContentJson: String? = entity.contentJson
                    if (_tmpContentJson == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7, _tmpContentJson)
                    }
                    val _tmpContentRemark: String? = entity.contentRemark
                    if (_tmpContentRemark == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpContentRemark)
                    }
                    val _tmpFiles: String? = entity.files
                    if (_tmpFiles == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindText(9, _tmpFiles)
                    }
                    // The five time columns are nullable Longs bound with bindLong. A missing time
                    // stays NULL. Later queries treat NULL as 0 only where they wrap the column in
                    // COALESCE, as getUnsynced and getLatestPulled do.
                    val _tmpMarkTime: Long? = entity.markTime
                    if (_tmpMarkTime == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindLong(10, _tmpMarkTime)
                    }
                    val _tmpCreateTime: Long? = entity.createTime
                    if (_tmpCreateTime == null) {
                        statement.bindNull(11)
                    } else {
                        statement.bindLong(11, _tmpCreateTime)
                    }
                    // updateTime is the column that getUnsynced compares with pushTime and that
                    // getUpdatedAfter filters on. The value the caller sets here decides whether
                    // the row later counts as changed in those queries.
                    val _tmpUpdateTime: Long? = entity.updateTime
                    if (_tmpUpdateTime == null) {
                        statement.bindNull(12)
                    } else {
                        statement.bindLong(12, _tmpUpdateTime)
                    }
                    val _tmpPushTime: Long? = entity.pushTime
                    if (_tmpPushTime == null) {
                        statement.bindNull(13)
                    } else {
                        statement.bindLong(13, _tmpPushTime)
                    }
                    // pullTime is what getLatestPulled orders by, with NULL treated as 0.
                    val _tmpPullTime: Long? = entity.pullTime
                    if (_tmpPullTime == null) {
                        statement.bindNull(14)
                    } else {
                        statement.bindLong(14, _tmpPullTime)
                    }
                    // isDelete is a non-null Int widened to Long, since SQLite stores integers as
                    // 64-bit values. Every isDelete = 0 filter in this class excludes any other
                    // value, not only 1.
                    statement.bindLong(15, entity.isDelete.toLong())
                    val _tmpRemarks: String? = entity.remarks
                    if (_tmpRemarks == null) {
                        statement.bindNull(16)
                    } else {
                        statement.bindText(16, _tmpRemarks)
                    }
                }
            }
        // Same column list and binding as insertAbortAdapter, but with OR REPLACE. When the new
        // row conflicts with a stored one on a unique key, SQLite deletes the stored row and
        // inserts the new one in full. Nothing is merged: if the stored row has pushTime 1700 and
        // the incoming entity has pushTime null, the row ends up with pushTime NULL.
        this.insertReplaceAdapter =
            object : EntityInsertAdapter<CheckRecordEntity>() {
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `m_check_record` (`id`,`userId`,`checkId`,`title`,`description`,`contentType`,`contentJson`,`contentRemark`,`files`,`markTime`,`createTime`,`updateTime`,`pushTime`,`pullTime`,`isDelete`,`remarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

                // Binding matches the abort adapter's bind index for index. The two must stay
                // identical, or inserts and upserts would write different columns for the same
                // entity.
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: CheckRecordEntity,
                ) {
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
                    val _tmpContentRemark: String? = entity.contentRemark
                    if (_tmpContentRemark == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpContentRemark)
                    }
                    val _tmpFiles: String? = entity.files
                    if (_tmpFiles == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindText(9, _tmpFiles)
                    }
                    val _tmpMarkTime: Long? = entity.markTime
                    if (_tmpMarkTime == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindLong(10, _tmpMarkTime)
                    }
                    val _tmpCreateTime: Long? = entity.createTime
                    if (_tmpCreateTime == null) {
                        statement.bindNull(11)
                    } else {
                        statement.bindLong(11, _tmpCreateTime)
                    }
                    val _tmpUpdateTime: Long? = entity.updateTime
                    if (_tmpUpdateTime == null) {
                        statement.bindNull(12)
                    } else {
                        statement.bindLong(12, _tmpUpdateTime)
                    }
                    val _tmpPushTime: Long? = entity.pushTime
                    if (_tmpPushTime == null) {
                        statement.bindNull(13)
                    } else {
                        statement.bindLong(13, _tmpPushTime)
                    }
                    val _tmpPullTime: Long? = entity.pullTime
                    if (_tmpPullTime == null) {
                        statement.bindNull(14)
                    } else {
                        statement.bindLong(14, _tmpPullTime)
                    }
                    statement.bindLong(15, entity.isDelete.toLong())
                    val _tmpRemarks: String? = entity.remarks
                    if (_tmpRemarks == null) {
                        statement.bindNull(16)
                    } else {
                        statement.bindText(16, _tmpRemarks)
                    }
                }
            }
        // Deletes one row per entity, matched by id only. Every other field of the entity is
        // ignored, so an entity carrying just the right id is enough to remove the row. An id with
        // no stored row deletes nothing and raises no error.
        this.deleteAdapter =
            object : EntityDeleteOrUpdateAdapter<CheckRecordEntity>() {
                protected override fun createQuery(): String = "DELETE FROM `m_check_record` WHERE `id` = ?"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: CheckRecordEntity,
                ) {
                    // This statement has a single placeholder, which takes the key.
                    statement.bindText(1, entity.id)
                }
            }
        // Rewrites all sixteen columns of the row whose id equals entity.id. OR ABORT makes a
        // constraint failure stop the statement instead of being ignored. An entity whose id is
        // not stored changes no rows and is not inserted; upsertAll is the path that creates rows.
        this.updateAdapter =
            object : EntityDeleteOrUpdateAdapter<CheckRecordEntity>() {
                // Seventeen placeholders: 1 to 16 are the SET values in column order and 17 is the
                // WHERE key. Both 1 and 17 come from entity.id, so the id column is rewritten with
                // the value it already has and cannot be changed through this adapter.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `m_check_record` SET `id` = ?,`userId` = ?,`checkId` = ?,`title` = ?,`description` = ?,`contentType` = ?,`contentJson` = ?,`contentRemark` = ?,`files` = ?,`markTime` = ?,`createTime` = ?,`updateTime` = ?,`pushTime` = ?,`pullTime` = ?,`isDelete` = ?,`remarks` = ? WHERE `id` = ?"

                // Indices 1 to 16 are bound exactly as in the insert adapters. Only the final bind
                // for the WHERE clause is extra.
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: CheckRecordEntity,
                ) {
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
                    val _tmpContentRemark: String? = entity.contentRemark
                    if (_tmpContentRemark == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpContentRemark)
                    }
                    val _tmpFiles: String? = entity.files
                    if (_tmpFiles == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindText(9, _tmpFiles)
                    }
                    val _tmpMarkTime: Long? = entity.markTime
                    if (_tmpMarkTime == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindLong(10, _tmpMarkTime)
                    }
                    val _tmpCreateTime: Long? = entity.createTime
                    if (_tmpCreateTime == null) {
                        statement.bindNull(11)
                    } else {
                        statement.bindLong(11, _tmpCreateTime)
                    }
                    val _tmpUpdateTime: Long? = entity.updateTime
                    if (_tmpUpdateTime == null) {
                        statement.bindNull(12)
                    } else {
                        statement.bindLong(12, _tmpUpdateTime)
                    }
                    val _tmpPushTime: Long? = entity.pushTime
                    if (_tmpPushTime == null) {
                        statement.bindNull(13)
                    } else {
                        statement.bindLong(13, _tmpPushTime)
                    }
                    val _tmpPullTime: Long? = entity.pullTime
                    if (_tmpPullTime == null) {
                        statement.bindNull(14)
                    } else {
                        statement.bindLong(14, _tmpPullTime)
                    }
                    statement.bindLong(15, entity.isDelete.toLong())
                    val _tmpRemarks: String? = entity.remarks
                    if (_tmpRemarks == null) {
                        statement.bindNull(16)
                    } else {
                        statement.bindText(16, _tmpRemarks)
                    }
                    // Placeholder 17 selects the row. Example: an entity with id "r7" and title
                    // "New" gives SET id = 'r7', title = 'New', and so on, WHERE id = 'r7'. The
                    // row keeps its id, and every other column takes the entity's value, including
                    // its NULLs.
                    statement.bindText(17, entity.id)
                }
            }
    }

    /**
     * Inserts one row inside a write transaction. If the row breaks a unique constraint, OR ABORT
     * makes the statement fail and the exception leaves the block. The transaction is then rolled
     * back, so the caller sees the exception and nothing is written.
     */
    public override suspend fun insert(entity: CheckRecordEntity): Unit =
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { _connection -> insertAbortAdapter.insert(_connection, entity) },
        )

    /**
     * Writes every entity with INSERT OR REPLACE inside one transaction, binding and stepping the
     * statement once per entity in list order. If one write throws, the whole batch is rolled
     * back. An empty list writes nothing. When two entities in the list conflict on a unique key,
     * the later one replaces the earlier, so the last occurrence wins.
     */
    public override suspend fun upsertAll(entities: List<CheckRecordEntity>): Unit =
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { _connection -> insertReplaceAdapter.insert(_connection, entities) },
        )

    /**
     * Deletes each entity's row by id within one transaction; handleMultiple runs the delete
     * statement for every array element. Entities whose id is not stored are skipped without
     * error. No count of removed rows reaches the caller, because the method returns Unit. This is
     * a hard delete, unlike markDeletedByIds.
     */
    public override suspend fun deleteAll(entities: Array<out CheckRecordEntity>): Unit =
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { _connection -> deleteAdapter.handleMultiple(_connection, entities) },
        )

    /**
     * Runs the update statement once per array element inside one transaction, so either all
     * updates apply or, if one throws, none do. Elements whose id has no row change nothing, and
     * no count is reported back.
     */
    public override suspend fun updateAll(entities: Array<out CheckRecordEntity>): Unit =
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { _connection -> updateAdapter.handleMultiple(_connection, entities) },
        )

    /**
     * Soft-deletes the rows whose id is in ids by setting isDelete to 1. The rows stay in the
     * table but drop out of every query that filters on isDelete = 0. Only isDelete changes;
     * updateTime, pushTime and the other columns keep their values. Unknown ids and repeated ids
     * have no extra effect, because IN matches each row at most once.
     */
    public override suspend fun markDeletedByIds(ids: List<String>): Unit =
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { _connection ->
                val _sql: String =
                    buildString {
                        // The SQL text depends on the list size, so it is built on each call
                        // instead of being a fixed string like the other queries.
                        append("UPDATE m_check_record SET isDelete = 1 WHERE id IN (")
                        // appendPlaceholders writes one ? per id, separated by commas. Example:
                        // ids ["a", "b", "c"] give WHERE id IN (?,?,?). An empty list leaves the
                        // parentheses empty, which SQLite accepts as a list matching no row, so
                        // nothing is updated.
                        appendPlaceholders(this, ids.size)
                        append(")")
                    }
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // Placeholders are 1-based, so the counter starts at 1 and follows list order:
                    // ids[0] goes to placeholder 1, ids[1] to placeholder 2. The loop binds
                    // exactly ids.size values, matching the placeholders written above.
                    var _argIndex: Int = 1
                    for (_item: String in ids) {
                        _stmt.bindText(_argIndex, _item)
                        _argIndex++
                    }
                    // An UPDATE returns no result rows, so one step runs it to completion. Unlike
                    // deleteOrphans and assignOrphansToUser, this method does not read the
                    // changed-row count.
                    _stmt.step()
                } finally {
                    // Closing in finally releases the prepared statement even when a bind or the
                    // step throws. The exception still propagates and rolls back the transaction.
                    _stmt.close()
                }
            },
        )

    /**
     * Returns every row with isDelete = 0 that userId owns, or, when userId is null, every
     * non-deleted row with no owner. It reads on a read-only connection without a transaction. The
     * query has no ORDER BY, so list order is whatever SQLite produces and callers should not
     * depend on it. No matching rows gives an empty list, never null.
     */
    public override suspend fun getActive(userId: String?): List<CheckRecordEntity> {
        // Trace for userId "u1": a row with userId 'u1' passes because 'u1' = 'u1'. A row with
        // userId NULL fails, because NULL = 'u1' is NULL and 'u1' IS NULL is false. For userId
        // null, userId = NULL is never true, so only the second branch can pass, and it passes
        // exactly the rows whose userId IS NULL.
        val _sql: String =
            "SELECT * FROM m_check_record WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND isDelete = 0"
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // userId is bound twice so that a null userId matches rows without an owner
                    var _argIndex: Int = 1
                    if (userId == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, userId)
                    }
                    // Placeholder 2 is the one inside ? IS NULL. It must get the same value as
                    // placeholder 1, or the two halves of the owner test would disagree.
                    _argIndex = 2
                    if (userId == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, userId)
                    }
                    // Column positions are looked up by name once, before the row loop, so the
                    // code does not rely on the column order of SELECT *. If any of the sixteen
                    // columns is missing from the result, getColumnIndexOrThrow throws before any
                    // row is read.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                    val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
                    val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
                    val _columnIndexOfContentRemark: Int =
                        getColumnIndexOrThrow(
                            _stmt,
                            "contentRemark",
                        )
                    val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
                    val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
                    val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                    val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                    val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                    val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                    val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                    val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                    val _result: MutableList<CheckRecordEntity> = mutableListOf()
                    // Each step moves to the next result row and returns false after the last one.
                    // A query with no rows leaves the list empty.
                    while (_stmt.step()) {
                        val _item: CheckRecordEntity
                        val _tmpId: String
                        // id is read without a null check because the entity field is non-null.
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        // Each nullable column is tested with isNull first, so SQL NULL becomes
                        // Kotlin null instead of whatever getText would give for a NULL cell.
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
                        val _tmpContentRemark: String?
                        if (_stmt.isNull(_columnIndexOfContentRemark)) {
                            _tmpContentRemark = null
                        } else {
                            _tmpContentRemark = _stmt.getText(_columnIndexOfContentRemark)
                        }
                        val _tmpFiles: String?
                        if (_stmt.isNull(_columnIndexOfFiles)) {
                            _tmpFiles = null
                        } else {
                            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
                        }
                        // For the Long columns the null test matters most. Reading a NULL integer
                        // cell with getLong yields 0, so without isNull an unset time would come
                        // back as 0 and could not be told apart from a real 0.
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
                        // isDelete is read without a null check and narrowed from Long to Int to
                        // match the entity field. In this query only rows with isDelete = 0 reach
                        // this point.
                        _tmpIsDelete = _stmt.getLong(_columnIndexOfIsDelete).toInt()
                        val _tmpRemarks: String?
                        if (_stmt.isNull(_columnIndexOfRemarks)) {
                            _tmpRemarks = null
                        } else {
                            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
                        }
                        // The entity is built only after all sixteen columns are read, using named
                        // arguments, so the constructor's parameter order does not have to match
                        // the column order.
                        _item =
                            CheckRecordEntity(
                                id = _tmpId,
                                userId = _tmpUserId,
                                checkId = _tmpCheckId,
                                title = _tmpTitle,
                                description = _tmpDescription,
                                contentType = _tmpContentType,
                                contentJson = _tmpContentJson,
                                contentRemark = _tmpContentRemark,
                                files = _tmpFiles,
                                markTime = _tmpMarkTime,
                                createTime = _tmpCreateTime,
                                updateTime = _tmpUpdateTime,
                                pushTime = _tmpPushTime,
                                pullTime = _tmpPullTime,
                                isDelete = _tmpIsDelete,
                                remarks = _tmpRemarks,
                            )
                        _result.add(_item)
                    }
                    // The list is the block's value. performSuspending returns it to the caller
                    // after the finally clause has closed the statement.
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Same as getActive with the extra condition checkId = ?. checkId is a non-null parameter
     * bound as text, so rows whose checkId is NULL never match. Example: userId null and checkId
     * "c1" return the non-deleted rows that have no owner and checkId 'c1'.
     */
    public override suspend fun getActiveByCheckId(userId: String?, checkId: String): List<CheckRecordEntity> {
        val _sql: String =
            "SELECT * FROM m_check_record WHERE checkId = ? AND (userId = ? OR (? IS NULL AND userId IS NULL)) AND isDelete = 0"
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // Placeholder order follows the SQL text: checkId first, then the two copies
                    // of userId at 2 and 3. Moving a condition within the SQL requires moving
                    // these binds with it.
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, checkId)
                    _argIndex = 2
                    if (userId == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, userId)
                    }
                    _argIndex = 3
                    if (userId == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, userId)
                    }
                    // From here on, row reading matches getActive column for column, and the list
                    // order is again not fixed by the query.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                    val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
                    val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
                    val _columnIndexOfContentRemark: Int =
                        getColumnIndexOrThrow(
                            _stmt,
                            "contentRemark",
                        )
                    val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
                    val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
                    val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                    val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                    val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                    val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                    val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                    val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                    val _result: MutableList<CheckRecordEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: CheckRecordEntity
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
                        val _tmpContentRemark: String?
                        if (_stmt.isNull(_columnIndexOfContentRemark)) {
                            _tmpContentRemark = null
                        } else {
                            _tmpContentRemark = _stmt.getText(_columnIndexOfContentRemark)
                        }
                        val _tmpFiles: String?
                        if (_stmt.isNull(_columnIndexOfFiles)) {
                            _tmpFiles = null
                        } else {
                            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
                        _item =
                            CheckRecordEntity(
                                id = _tmpId,
                                userId = _tmpUserId,
                                checkId = _tmpCheckId,
                                title = _tmpTitle,
                                description = _tmpDescription,
                                contentType = _tmpContentType,
                                contentJson = _tmpContentJson,
                                contentRemark = _tmpContentRemark,
                                files = _tmpFiles,
                                markTime = _tmpMarkTime,
                                createTime = _tmpCreateTime,
                                updateTime = _tmpUpdateTime,
                                pushTime = _tmpPushTime,
                                pullTime = _tmpPullTime,
                                isDelete = _tmpIsDelete,
                                remarks = _tmpRemarks,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Returns the single non-deleted row with this id for this owner, or throws if there is none.
     * A row that exists but is soft-deleted, or belongs to another userId, counts as missing and
     * also throws.
     */
    public override suspend fun getActiveById(userId: String?, id: String): CheckRecordEntity {
        // Same owner test as getActive, after the id filter, and only rows with isDelete = 0.
        val _sql: String =
            "SELECT * FROM m_check_record WHERE id = ? AND (userId = ? OR (? IS NULL AND userId IS NULL)) AND isDelete = 0"
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // id takes placeholder 1, and userId fills 2 and 3, in the order they appear
                    // in the SQL.
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, id)
                    _argIndex = 2
                    if (userId == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, userId)
                    }
                    _argIndex = 3
                    if (userId == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, userId)
                    }
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                    val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
                    val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
                    val _columnIndexOfContentRemark: Int =
                        getColumnIndexOrThrow(
                            _stmt,
                            "contentRemark",
                        )
                    val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
                    val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
                    val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                    val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                    val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                    val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                    val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                    val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                    // Only one step is taken. A row becomes the result, and an empty result leads
                    // to the error branch. Any further rows are not read.
                    val _result: CheckRecordEntity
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
                        val _tmpContentRemark: String?
                        if (_stmt.isNull(_columnIndexOfContentRemark)) {
                            _tmpContentRemark = null
                        } else {
                            _tmpContentRemark = _stmt.getText(_columnIndexOfContentRemark)
                        }
                        val _tmpFiles: String?
                        if (_stmt.isNull(_columnIndexOfFiles)) {
                            _tmpFiles = null
                        } else {
                            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
                        _result =
                            CheckRecordEntity(
                                id = _tmpId,
                                userId = _tmpUserId,
                                checkId = _tmpCheckId,
                                title = _tmpTitle,
                                description = _tmpDescription,
                                contentType = _tmpContentType,
                                contentJson = _tmpContentJson,
                                contentRemark = _tmpContentRemark,
                                files = _tmpFiles,
                                markTime = _tmpMarkTime,
                                createTime = _tmpCreateTime,
                                updateTime = _tmpUpdateTime,
                                pushTime = _tmpPushTime,
                                pullTime = _tmpPullTime,
                                isDelete = _tmpIsDelete,
                                remarks = _tmpRemarks,
                            )
                    } else {
                        // error throws IllegalStateException with this message. The read runs
                        // without a transaction, so there is nothing to roll back, and the finally
                        // clause still closes the statement. Callers that need to test for absence
                        // must catch the exception.
                        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.prileza.check.list.domain.room.po.CheckRecordEntity>.")
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Returns the rows whose id is in ids, with no owner filter and no isDelete filter, so
     * soft-deleted rows and rows of any user are included. Result order is not tied to the order
     * of ids. Ids with no row are simply absent, and a repeated id yields its row once.
     */
    public override suspend fun findByIds(ids: List<String>): List<CheckRecordEntity> {
        val _sql: String =
            buildString {
                // The query is built before performSuspending because the placeholder count
                // depends on ids.size. Example: two ids give WHERE id IN (?,?). An empty list
                // gives an empty IN list, and the method returns an empty list.
                append("SELECT * FROM m_check_record WHERE id IN (")
                appendPlaceholders(this, ids.size)
                append(")")
            }
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // Binds ids in list order from placeholder 1. The loop runs exactly ids.size
                    // times, matching the placeholders appended above.
                    var _argIndex: Int = 1
                    for (_item: String in ids) {
                        _stmt.bindText(_argIndex, _item)
                        _argIndex++
                    }
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                    val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
                    val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
                    val _columnIndexOfContentRemark: Int =
                        getColumnIndexOrThrow(
                            _stmt,
                            "contentRemark",
                        )
                    val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
                    val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
                    val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                    val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                    val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                    val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                    val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                    val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                    val _result: MutableList<CheckRecordEntity> = mutableListOf()
                    // Row reading is the same as in getActive; only the WHERE clause differs.
                    while (_stmt.step()) {
                        val _item_1: CheckRecordEntity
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
                        val _tmpContentRemark: String?
                        if (_stmt.isNull(_columnIndexOfContentRemark)) {
                            _tmpContentRemark = null
                        } else {
                            _tmpContentRemark = _stmt.getText(_columnIndexOfContentRemark)
                        }
                        val _tmpFiles: String?
                        if (_stmt.isNull(_columnIndexOfFiles)) {
                            _tmpFiles = null
                        } else {
                            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
                        _item_1 =
                            CheckRecordEntity(
                                id = _tmpId,
                                userId = _tmpUserId,
                                checkId = _tmpCheckId,
                                title = _tmpTitle,
                                description = _tmpDescription,
                                contentType = _tmpContentType,
                                contentJson = _tmpContentJson,
                                contentRemark = _tmpContentRemark,
                                files = _tmpFiles,
                                markTime = _tmpMarkTime,
                                createTime = _tmpCreateTime,
                                updateTime = _tmpUpdateTime,
                                pushTime = _tmpPushTime,
                                pullTime = _tmpPullTime,
                                isDelete = _tmpIsDelete,
                                remarks = _tmpRemarks,
                            )
                        _result.add(_item_1)
                    }
                    // The list can be shorter than ids when some ids have no row or appear more
                    // than once.
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Hard-deletes every row whose userId is NULL, whether or not it is soft-deleted, in one write
     * transaction, and returns how many rows were removed. Zero means there were no ownerless
     * rows. countOrphans counts only rows with isDelete = 0, so the number returned here can be
     * larger than what countOrphans reported just before.
     */
    public override suspend fun deleteOrphans(): Int {
        val _sql: String = "DELETE FROM m_check_record WHERE userId IS NULL"
        return performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // step runs the DELETE to completion. The changed-row count is then read on
                    // the same connection straight away, with no other write in between, and
                    // becomes the return value.
                    _stmt.step()
                    getTotalChangedRows(_connection)
                } finally {
                    // The statement is closed after the count has been read, so the count is taken
                    // while the connection has done nothing else.
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Gives every non-deleted ownerless row to userId, stamps it with updateTime, and returns the
     * number of rows changed. Ownerless rows with isDelete = 1 keep userId NULL, so a later
     * deleteOrphans removes exactly those leftovers. Example: three ownerless rows, one of them
     * soft-deleted, assigned to "u1" at 500. Two rows get userId 'u1' and updateTime 500, the call
     * returns 2, and the third row stays ownerless.
     */
    public override suspend fun assignOrphansToUser(userId: String, updateTime: Long): Int {
        // pushTime is left untouched. A reassigned row whose pushTime differs from the new
        // updateTime therefore shows up afterwards in getUnsynced for that user.
        val _sql: String =
            "UPDATE m_check_record SET userId = ?, updateTime = ? WHERE userId IS NULL AND isDelete = 0"
        return performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // userId fills placeholder 1 (SET userId) and updateTime fills placeholder 2
                    // (SET updateTime); the WHERE clause has no placeholders.
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, userId)
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, updateTime)
                    _stmt.step()
                    // The changed-row count is read right after the step on the same connection
                    // and becomes the return value.
                    getTotalChangedRows(_connection)
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Counts the rows getActive would return for the same userId, using the same owner test and
     * isDelete = 0, without reading any columns.
     */
    public override suspend fun countActive(userId: String?): Int {
        val _sql: String =
            "SELECT COUNT(0) FROM m_check_record WHERE (userId = ? OR (? IS NULL AND userId IS NULL)) AND isDelete = 0"
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection ->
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
                    val _result: Int
                    // COUNT always yields exactly one row, so the else branch returning 0 is only
                    // a fallback. The count is read from column 0 as a Long and narrowed to Int.
                    if (_stmt.step()) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Counts non-deleted rows with a NULL userId. This is the number assignOrphansToUser would
     * change if called right afterwards. deleteOrphans can remove more, because it also takes
     * soft-deleted ownerless rows.
     */
    public override suspend fun countOrphans(): Int {
        val _sql: String = "SELECT COUNT(0) FROM m_check_record WHERE userId IS NULL AND isDelete = 0"
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _result: Int
                    // As in countActive, the single COUNT row is read from column 0; 0 is returned
                    // only if no row comes back.
                    if (_stmt.step()) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Returns up to limit rows of this user whose updateTime differs from pushTime, oldest
     * updateTime first. Soft-deleted rows are included like any other. userId is non-null in the
     * signature, so ownerless rows can never appear here.
     */
    public override suspend fun getUnsynced(userId: String, limit: Int): List<CheckRecordEntity> {
        // COALESCE maps a missing time to 0 before comparing. Examples: updateTime 200 and
        // pushTime 150 give 200 != 150, so the row is selected. Both at 200 are equal, so it is
        // skipped. updateTime 100 and pushTime NULL give 100 != 0, so it is selected. Both NULL
        // give 0 = 0, so it is skipped. ORDER BY uses the raw updateTime, and SQLite sorts NULL
        // before any number in ascending order, so a row with NULL updateTime and a set pushTime
        // comes first.
        val _sql: String =
            "\n        SELECT * \n        FROM m_check_record \n        WHERE userId = ? AND COALESCE(updateTime, 0) != COALESCE(pushTime, 0)\n        ORDER BY updateTime ASC\n        LIMIT ?\n    "
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, userId)
                    _argIndex = 2
                    // limit is bound as the LIMIT value. A limit of 0 returns an empty list, and
                    // SQLite treats a negative LIMIT as no upper bound.
                    _stmt.bindLong(_argIndex, limit.toLong())
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                    val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
                    val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
                    val _columnIndexOfContentRemark: Int =
                        getColumnIndexOrThrow(
                            _stmt,
                            "contentRemark",
                        )
                    val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
                    val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
                    val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                    val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                    val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                    val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                    val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                    val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                    val _result: MutableList<CheckRecordEntity> = mutableListOf()
                    // Rows are appended in the order they are stepped, so the list keeps the
                    // ascending updateTime order of the query.
                    while (_stmt.step()) {
                        val _item: CheckRecordEntity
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
                        val _tmpContentRemark: String?
                        if (_stmt.isNull(_columnIndexOfContentRemark)) {
                            _tmpContentRemark = null
                        } else {
                            _tmpContentRemark = _stmt.getText(_columnIndexOfContentRemark)
                        }
                        val _tmpFiles: String?
                        if (_stmt.isNull(_columnIndexOfFiles)) {
                            _tmpFiles = null
                        } else {
                            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
                        _item =
                            CheckRecordEntity(
                                id = _tmpId,
                                userId = _tmpUserId,
                                checkId = _tmpCheckId,
                                title = _tmpTitle,
                                description = _tmpDescription,
                                contentType = _tmpContentType,
                                contentJson = _tmpContentJson,
                                contentRemark = _tmpContentRemark,
                                files = _tmpFiles,
                                markTime = _tmpMarkTime,
                                createTime = _tmpCreateTime,
                                updateTime = _tmpUpdateTime,
                                pushTime = _tmpPushTime,
                                pullTime = _tmpPullTime,
                                isDelete = _tmpIsDelete,
                                remarks = _tmpRemarks,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Returns this user's rows with updateTime strictly greater than the given value, including
     * soft-deleted ones, in no defined order. Rows with NULL updateTime never match, since NULL >
     * x is not true. Example: rows at 100, 200 and 300 queried with 200 return only the row at
     * 300.
     */
    public override suspend fun getUpdatedAfter(userId: String, updateTime: Long): List<CheckRecordEntity> {
        val _sql: String = "SELECT * FROM m_check_record WHERE userId = ? AND updateTime > ?"
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, userId)
                    _argIndex = 2
                    // The comparison is strict, so a row whose updateTime equals the bound value
                    // is excluded.
                    _stmt.bindLong(_argIndex, updateTime)
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                    val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
                    val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
                    val _columnIndexOfContentRemark: Int =
                        getColumnIndexOrThrow(
                            _stmt,
                            "contentRemark",
                        )
                    val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
                    val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
                    val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                    val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                    val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                    val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                    val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                    val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                    val _result: MutableList<CheckRecordEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: CheckRecordEntity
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
                        val _tmpContentRemark: String?
                        if (_stmt.isNull(_columnIndexOfContentRemark)) {
                            _tmpContentRemark = null
                        } else {
                            _tmpContentRemark = _stmt.getText(_columnIndexOfContentRemark)
                        }
                        val _tmpFiles: String?
                        if (_stmt.isNull(_columnIndexOfFiles)) {
                            _tmpFiles = null
                        } else {
                            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
                        _item =
                            CheckRecordEntity(
                                id = _tmpId,
                                userId = _tmpUserId,
                                checkId = _tmpCheckId,
                                title = _tmpTitle,
                                description = _tmpDescription,
                                contentType = _tmpContentType,
                                contentJson = _tmpContentJson,
                                contentRemark = _tmpContentRemark,
                                files = _tmpFiles,
                                markTime = _tmpMarkTime,
                                createTime = _tmpCreateTime,
                                updateTime = _tmpUpdateTime,
                                pushTime = _tmpPushTime,
                                pullTime = _tmpPullTime,
                                isDelete = _tmpIsDelete,
                                remarks = _tmpRemarks,
                            )
                        _result.add(_item)
                    }
                    // The query has no ORDER BY, so callers should not rely on the order of this
                    // list.
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Returns the row of this user with the largest pullTime, treating NULL pullTime as 0, or null
     * when the user has no rows. Soft-deleted rows are considered too. When several rows share the
     * top value, the query does not fix which one is returned. The same holds when every row has
     * NULL pullTime.
     */
    public override suspend fun getLatestPulled(userId: String): CheckRecordEntity? {
        // Example: pullTime values 50, NULL and 80 sort as 80, 50, 0, so the row with 80 is
        // returned.
        val _sql: String =
            "SELECT * FROM m_check_record WHERE userId = ? ORDER BY COALESCE(pullTime, 0) DESC LIMIT 1"
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, userId)
                    // Column lookup and row reading are the same as in the other queries; only the
                    // single step below differs.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                    val _columnIndexOfCheckId: Int = getColumnIndexOrThrow(_stmt, "checkId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
                    val _columnIndexOfContentJson: Int = getColumnIndexOrThrow(_stmt, "contentJson")
                    val _columnIndexOfContentRemark: Int =
                        getColumnIndexOrThrow(
                            _stmt,
                            "contentRemark",
                        )
                    val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
                    val _columnIndexOfMarkTime: Int = getColumnIndexOrThrow(_stmt, "markTime")
                    val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                    val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                    val _columnIndexOfPushTime: Int = getColumnIndexOrThrow(_stmt, "pushTime")
                    val _columnIndexOfPullTime: Int = getColumnIndexOrThrow(_stmt, "pullTime")
                    val _columnIndexOfIsDelete: Int = getColumnIndexOrThrow(_stmt, "isDelete")
                    val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                    // Unlike getActiveById, an empty result is not an error here: the nullable
                    // return type lets the else branch return null.
                    val _result: CheckRecordEntity?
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
                        val _tmpContentRemark: String?
                        if (_stmt.isNull(_columnIndexOfContentRemark)) {
                            _tmpContentRemark = null
                        } else {
                            _tmpContentRemark = _stmt.getText(_columnIndexOfContentRemark)
                        }
                        val _tmpFiles: String?
                        if (_stmt.isNull(_columnIndexOfFiles)) {
                            _tmpFiles = null
                        } else {
                            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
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
                        _result =
                            CheckRecordEntity(
                                id = _tmpId,
                                userId = _tmpUserId,
                                checkId = _tmpCheckId,
                                title = _tmpTitle,
                                description = _tmpDescription,
                                contentType = _tmpContentType,
                                contentJson = _tmpContentJson,
                                contentRemark = _tmpContentRemark,
                                files = _tmpFiles,
                                markTime = _tmpMarkTime,
                                createTime = _tmpCreateTime,
                                updateTime = _tmpUpdateTime,
                                pushTime = _tmpPushTime,
                                pullTime = _tmpPullTime,
                                isDelete = _tmpIsDelete,
                                remarks = _tmpRemarks,
                            )
                    } else {
                        _result = null
                    }
                    // The value, entity or null, is returned after the finally clause closes the
                    // statement.
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Lists the type converters this DAO needs. The list is empty because every column maps
     * directly to String, Long or Int through bindText, bindLong and the matching getters.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
