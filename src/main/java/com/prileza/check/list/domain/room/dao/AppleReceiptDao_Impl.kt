/*
 * Stores and reads receipt rows in the s_apple_receipt table through a RoomDatabase. Writes go
 * through two adapter fields: one binds an entity into a seven-column insert, the other into an
 * update keyed by id. Both run in a writable transaction opened by performSuspending. Reads
 * resolve each column by name and rebuild entities row by row, with NULL columns mapped to null.
 * Every public method is a suspend function and must be called from a coroutine.
 */
package com.prileza.check.list.domain.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.dao.AppleReceiptDao

import kotlin.reflect.KClass

import com.prileza.check.list.domain.room.po.AppleReceiptEntity

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppleReceiptDao_Impl(
    internal val `__db`: RoomDatabase,
) : AppleReceiptDao {
    /**
     * Binds parameters 1 to 7 in the column order of its query; userId, createTime, updateTime and
     * remarks become SQL NULL when absent, while id, receipt and receiptState are always bound as
     * values.
     */
    private val __insertAdapterOfAppleReceiptEntity: EntityInsertAdapter<AppleReceiptEntity> =
            object : EntityInsertAdapter<AppleReceiptEntity>() {
                // OR ABORT makes a constraint violation undo this statement and reach the caller
                // of insert as an error, instead of skipping or replacing a row.
                protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `s_apple_receipt` (`id`,`userId`,`receipt`,`receiptState`,`createTime`,`updateTime`,`remarks`) VALUES (?,?,?,?,?,?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: AppleReceiptEntity) {
                    statement.bindText(1, entity.id)
                    val _tmpUserId: String? = entity.userId
                    if (_tmpUserId == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, _tmpUserId)
                    }
                    statement.bindText(3, entity.receipt)
                    // Widened to 64 bits for SQLite and narrowed back with toInt in getAll.
                    statement.bindLong(4, entity.receiptState.toLong())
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
                    val _tmpRemarks: String? = entity.remarks
                    if (_tmpRemarks == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7, _tmpRemarks)
                    }
                }
            }

    /**
     * Reuses the insert binding order for the SET clause and adds the id as parameter 8 for the
     * WHERE clause.
     */
    private val __deleteOrUpdateAdapterOfAppleReceiptEntity:
            EntityDeleteOrUpdateAdapter<AppleReceiptEntity> = object :
            EntityDeleteOrUpdateAdapter<AppleReceiptEntity>() {
                // An entity whose id matches no row updates nothing and raises no error.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `s_apple_receipt` SET `id` = ?,`userId` = ?,`receipt` = ?,`receiptState` = ?,`createTime` = ?,`updateTime` = ?,`remarks` = ? WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: AppleReceiptEntity) {
                    statement.bindText(1, entity.id)
                    val _tmpUserId: String? = entity.userId
                    if (_tmpUserId == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, _tmpUserId)
                    }
                    statement.bindText(3, entity.receipt)
                    statement.bindLong(4, entity.receiptState.toLong())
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
                    val _tmpRemarks: String? = entity.remarks
                    if (_tmpRemarks == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7, _tmpRemarks)
                    }
                    // Takes the same entity.id as parameter 1, so the matched row keeps its
                    // existing id.
                    statement.bindText(8, entity.id)
                }
            }

    /**
     * The flags request a writable connection (false for read-only) and a transaction (true), so a
     * failed insert is rolled back.
     */
    public override suspend fun insert(entity: AppleReceiptEntity): Unit = performSuspending(__db,
            false, true) { _connection ->
        __insertAdapterOfAppleReceiptEntity.insert(_connection, entity)
    }

    /**
     * The array is cast to nullable elements to fit handleMultiple, which runs the update once per
     * element. The returned row count is discarded. One transaction covers the whole call, so a
     * failure rolls back updates made earlier in the same call.
     */
    public override suspend fun updateAll(vararg entities: AppleReceiptEntity): Unit =
            performSuspending(__db, false, true) { _connection ->
                __deleteOrUpdateAdapterOfAppleReceiptEntity.handleMultiple(_connection,
                        entities as Array<out AppleReceiptEntity?>)
            }

    /**
     * Has no ORDER BY, so callers must not rely on row order; an empty table gives an empty list.
     */
    public override suspend fun getAll(): List<AppleReceiptEntity> {
        val _sql: String = "SELECT * FROM s_apple_receipt"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Columns are found by name, so SELECT * column order does not matter; a missing
                // column throws before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfReceipt: Int = getColumnIndexOrThrow(_stmt, "receipt")
                val _columnIndexOfReceiptState: Int = getColumnIndexOrThrow(_stmt, "receiptState")
                val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
                val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
                val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
                val _result: MutableList<AppleReceiptEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: AppleReceiptEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    // Nullable columns are checked with isNull first, so a stored NULL becomes
                    // Kotlin null rather than whatever the getter returns for NULL.
                    val _tmpUserId: String?
                    if (_stmt.isNull(_columnIndexOfUserId)) {
                        _tmpUserId = null
                    } else {
                        _tmpUserId = _stmt.getText(_columnIndexOfUserId)
                    }
                    val _tmpReceipt: String
                    _tmpReceipt = _stmt.getText(_columnIndexOfReceipt)
                    val _tmpReceiptState: Int
                    _tmpReceiptState = _stmt.getLong(_columnIndexOfReceiptState).toInt()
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
                    val _tmpRemarks: String?
                    if (_stmt.isNull(_columnIndexOfRemarks)) {
                        _tmpRemarks = null
                    } else {
                        _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
                    }
                    // Arguments are positional in the binders' column order, so reordering
                    // constructor parameters of the same type would silently swap values.
                    _item = AppleReceiptEntity(_tmpId, _tmpUserId, _tmpReceipt, _tmpReceiptState,
                            _tmpCreateTime, _tmpUpdateTime, _tmpRemarks)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a lookup or getter throws.
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * No type converters, since every column maps directly to text or integer.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
