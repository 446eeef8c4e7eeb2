/*
 * Backs an SQLite database of eleven tables with a schema fixed at version 12, and hands out one
 * data-access object per table family when asked. When the database opens, the delegate from
 * createOpenDelegate does the schema work: createAllTables builds a fresh file, onValidateSchema
 * checks each existing table against its expected columns, and onOpen starts change tracking. The
 * create statements, drop statements, invalidation tracker and clearAllTables each name the same
 * eleven tables, so adding or renaming a table means editing all four lists together. Each DAO is
 * built lazily with this database as its owner and then reused.
 */
package com.prileza.check.list.domain.room.config

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.dao.AlarmDao
import com.prileza.check.list.domain.room.dao.AlarmDao_Impl
import app.dao.AppleReceiptDao
import com.prileza.check.list.domain.room.dao.AppleReceiptDao_Impl
import app.dao.CheckDao
import com.prileza.check.list.domain.room.dao.CheckDao_Impl
import app.dao.CheckRecordDao
import com.prileza.check.list.domain.room.dao.CheckRecordDao_Impl
import app.dao.CheckTempDao
import com.prileza.check.list.domain.room.dao.CheckTempDao_Impl
import app.dao.ContentDao
import com.prileza.check.list.domain.room.dao.ContentDao_Impl
import app.dao.FileDao
import com.prileza.check.list.domain.room.dao.FileDao_Impl
import app.dao.FocusRecordDao
import com.prileza.check.list.domain.room.dao.FocusRecordDao_Impl
import app.dao.FolderDao
import com.prileza.check.list.domain.room.dao.FolderDao_Impl
import app.dao.NoteDao
import com.prileza.check.list.domain.room.dao.NoteDao_Impl
import app.dao.TaskDao
import com.prileza.check.list.domain.room.dao.TaskDao_Impl
import kotlin.reflect.KClass

/**
 * Concrete database whose DAO fields, schema checks and table lists must all agree with one
 * another. The suppressed warnings cover the unchecked casts and the underscore-prefixed local
 * names used throughout the class.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class StartDataBase_Impl : StartDataBase() {
    /**
     * Built on the first createCheckDao call, not when the database is constructed. Kotlin's lazy
     * runs the block only once, so every later call gets the same instance, tied to this database.
     */
    private val _checkDao: Lazy<CheckDao> = lazy {
        CheckDao_Impl(this)
    }

    /**
     * Follows the same once-only pattern as _checkDao. The temp DAO is never constructed unless
     * createCheckTempDao is called.
     */
    private val _checkTempDao: Lazy<CheckTempDao> = lazy {
        CheckTempDao_Impl(this)
    }

    /**
     * Backs createCheckRecordDao. It is created on first use and kept for the life of this
     * database object.
     */
    private val _checkRecordDao: Lazy<CheckRecordDao> = lazy {
        CheckRecordDao_Impl(this)
    }

    /**
     * Backs createFolderDao. Its lazy block receives this database, so the DAO cannot outlive or
     * switch to another database instance.
     */
    private val _folderDao: Lazy<FolderDao> = lazy {
        FolderDao_Impl(this)
    }

    /**
     * Backs createTaskDao and is cached after the first access, like the other DAO fields.
     */
    private val _taskDao: Lazy<TaskDao> = lazy {
        TaskDao_Impl(this)
    }

    /**
     * Backs createNoteDao and is built once on first access.
     */
    private val _noteDao: Lazy<NoteDao> = lazy {
        NoteDao_Impl(this)
    }

    /**
     * Backs createFocusRecordDao. The instance is created lazily and then shared.
     */
    private val _focusRecordDao: Lazy<FocusRecordDao> = lazy {
        FocusRecordDao_Impl(this)
    }

    /**
     * Backs createContentDao, which serves the p_content table family. It is created once on
     * demand.
     */
    private val _contentDao: Lazy<ContentDao> = lazy {
        ContentDao_Impl(this)
    }

    /**
     * Backs createAppleReceiptDao for the receipt table. It is built lazily like the rest.
     */
    private val _appleReceiptDao: Lazy<AppleReceiptDao> = lazy {
        AppleReceiptDao_Impl(this)
    }

    /**
     * This AlarmDao is exposed through createClockDao, not through a method named after alarms.
     * Callers looking for it must use that accessor.
     */
    private val _alarmDao: Lazy<AlarmDao> = lazy {
        AlarmDao_Impl(this)
    }

    /**
     * Backs createFileDao for the m_file table family. It is created once on first use.
     */
    private val _fileDao: Lazy<FileDao> = lazy {
        FileDao_Impl(this)
    }

    /**
     * Supplies the object that the open helper drives through creation, validation, migration and
     * opening. Every table name and column below must stay in step with the DAO queries and with
     * the tracker list further down.
     */
    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // 12 is the schema version the helper compares with the file's stored version when
        // choosing between create, migrate and open. The first string must equal the value that
        // createAllTables writes into room_master_table. If one changes without the other, the
        // stored and expected identities disagree.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(12,
                "3151e72566a258c1feef5ef2ec617375", "963a05f50afef257670494d4469bbf9a") {
            // Runs only for a brand-new file. IF NOT EXISTS turns each statement into a no-op when
            // its table already exists. No table declares foreign keys, so statement order carries
            // no dependency. Every table is keyed on a TEXT id, which SQLite does not assign, so
            // each insert must supply one.
            public override fun createAllTables(connection: SQLiteConnection) {
                // Most tables end with the same run of createTime, updateTime, pushTime, pullTime,
                // isDelete and remarks. Only isDelete is NOT NULL in that run, and no DEFAULT is
                // declared, so every insert has to bind a value for it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `m_check` (`id` TEXT NOT NULL, `userId` TEXT, `parentId` TEXT, `title` TEXT, `description` TEXT, `contentType` TEXT, `contentJson` TEXT, `isTrashed` INTEGER, `createTime` INTEGER, `updateTime` INTEGER, `pushTime` INTEGER, `pullTime` INTEGER, `isDelete` INTEGER NOT NULL, `remarks` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `m_check_record` (`id` TEXT NOT NULL, `userId` TEXT, `checkId` TEXT, `title` TEXT, `description` TEXT, `contentType` TEXT, `contentJson` TEXT, `contentRemark` TEXT, `files` TEXT, `markTime` INTEGER, `createTime` INTEGER, `updateTime` INTEGER, `pushTime` INTEGER, `pullTime` INTEGER, `isDelete` INTEGER NOT NULL, `remarks` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `m_check_temp` (`id` TEXT NOT NULL, `userId` TEXT, `checkId` TEXT, `contentType` TEXT, `contentJson` TEXT, `files` TEXT, `createTime` INTEGER, `updateTime` INTEGER, `pushTime` INTEGER, `pullTime` INTEGER, `isDelete` INTEGER NOT NULL, `remarks` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `m_folder` (`id` TEXT NOT NULL, `category` INTEGER, `userId` TEXT, `parentId` TEXT, `folderTypeCode` INTEGER, `title` TEXT, `isHide` INTEGER, `contentJson` TEXT, `createTime` INTEGER, `updateTime` INTEGER, `pushTime` INTEGER, `pullTime` INTEGER, `isDelete` INTEGER NOT NULL, `remarks` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `m_task` (`id` TEXT NOT NULL, `userId` TEXT, `parentId` TEXT, `content` TEXT, `description` TEXT, `checked` INTEGER, `priorityCode` INTEGER, `notifyTime` INTEGER, `notifyEnable` INTEGER, `files` TEXT, `isTrashed` INTEGER, `createTime` INTEGER, `updateTime` INTEGER, `pushTime` INTEGER, `pullTime` INTEGER, `isDelete` INTEGER NOT NULL, `remarks` TEXT, PRIMARY KEY(`id`))")
                // contentTemp comes after remarks here and in the matching check below. Its
                // position does not matter to validation, which compares columns held in a map
                // keyed by name. Its type and nullability must still match.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `m_note` (`id` TEXT NOT NULL, `userId` TEXT, `parentId` TEXT, `content` TEXT, `tags` TEXT, `files` TEXT, `isTrashed` INTEGER, `markTime` INTEGER, `createTime` INTEGER, `updateTime` INTEGER, `pushTime` INTEGER, `pullTime` INTEGER, `isDelete` INTEGER NOT NULL, `remarks` TEXT, `contentTemp` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `m_focus_record` (`id` TEXT NOT NULL, `userId` TEXT, `title` TEXT, `description` TEXT, `countingType` INTEGER, `contentType` TEXT, `contentJson` TEXT, `focusTime` INTEGER, `startTime` INTEGER, `endTime` INTEGER, `files` TEXT, `isTrashed` INTEGER, `createTime` INTEGER, `updateTime` INTEGER, `pushTime` INTEGER, `pullTime` INTEGER, `isDelete` INTEGER NOT NULL, `remarks` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `p_content` (`id` TEXT NOT NULL, `userId` TEXT, `contentType` TEXT, `contentJson` TEXT, `createTime` INTEGER, `updateTime` INTEGER, `pushTime` INTEGER, `pullTime` INTEGER, `isDelete` INTEGER NOT NULL, `remarks` TEXT, PRIMARY KEY(`id`))")
                // Unlike the other tables, this one has no pushTime, pullTime or isDelete column.
                // receipt and receiptState are both NOT NULL, so a row cannot be stored without
                // them.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `s_apple_receipt` (`id` TEXT NOT NULL, `userId` TEXT, `receipt` TEXT NOT NULL, `receiptState` INTEGER NOT NULL, `createTime` INTEGER, `updateTime` INTEGER, `remarks` TEXT, PRIMARY KEY(`id`))")
                // Besides id and isDelete, isDisable, contentType and contentJson are NOT NULL
                // here. In the other tables that have contentType and contentJson, both columns
                // are nullable.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `m_alarm` (`id` TEXT NOT NULL, `userId` TEXT, `targetId` TEXT, `targetType` TEXT, `repeatType` INTEGER, `notifyTime` INTEGER, `isDisable` INTEGER NOT NULL, `contentType` TEXT NOT NULL, `contentJson` TEXT NOT NULL, `createTime` INTEGER, `updateTime` INTEGER, `pushTime` INTEGER, `pullTime` INTEGER, `isDelete` INTEGER NOT NULL, `remarks` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `m_file` (`id` TEXT NOT NULL, `userId` TEXT, `targetId` TEXT, `size` INTEGER, `path` TEXT, `name` TEXT, `state` INTEGER, `createTime` INTEGER, `updateTime` INTEGER, `pushTime` INTEGER, `pullTime` INTEGER, `isDelete` INTEGER NOT NULL, `remarks` TEXT, PRIMARY KEY(`id`))")
                // Bookkeeping table that records which schema identity built the file. It is not
                // among the tables dropped, tracked or cleared anywhere in this class.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // OR REPLACE on the fixed id keeps exactly one row. A repeated run overwrites the
                // stored hash instead of failing on the primary key or adding a second row.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3151e72566a258c1feef5ef2ec617375')")
            }

            // Drops only the eleven data tables, and IF EXISTS keeps it from failing on a partly
            // built file. createAllTables must run afterwards to restore them. Its OR REPLACE then
            // refreshes the master row left in place here.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `m_check`")
                connection.execSQL("DROP TABLE IF EXISTS `m_check_record`")
                connection.execSQL("DROP TABLE IF EXISTS `m_check_temp`")
                connection.execSQL("DROP TABLE IF EXISTS `m_folder`")
                connection.execSQL("DROP TABLE IF EXISTS `m_task`")
                connection.execSQL("DROP TABLE IF EXISTS `m_note`")
                connection.execSQL("DROP TABLE IF EXISTS `m_focus_record`")
                connection.execSQL("DROP TABLE IF EXISTS `p_content`")
                connection.execSQL("DROP TABLE IF EXISTS `s_apple_receipt`")
                connection.execSQL("DROP TABLE IF EXISTS `m_alarm`")
                connection.execSQL("DROP TABLE IF EXISTS `m_file`")
            }

            // Does no extra work after creation and inserts no seed rows, so a new database starts
            // with every table empty.
            public override fun onCreate(connection: SQLiteConnection) {
            }

            // Runs on every open, so the invalidation tracker is prepared on this connection
            // before any DAO observer depends on table-change notifications.
            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            // Removes full-text-search sync triggers before migrations alter tables. None of the
            // tables created above is an FTS table, which is also why the shadow-table map in
            // createInvalidationTracker is empty.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            // Nothing follows a migration here. The migrated file still goes through
            // onValidateSchema.
            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Checks the tables in the same order as createAllTables, building each expected
            // TableInfo and reading the live one to compare. It returns at the first mismatch, so
            // a file with two broken tables reports only the earlier one. Example: if m_note lacks
            // contentTemp, the first five tables pass, m_note fails with both layouts in the
            // message, and m_focus_record onwards is never read.
            public override fun onValidateSchema(connection: SQLiteConnection):
                    RoomOpenDelegate.ValidationResult {
                val _columnsCheck: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // The Column arguments are name, declared type, notNull, position in the primary
                // key (1 for the sole key column, 0 for the rest), default value (none here) and
                // origin. They must mirror the CREATE statement for m_check exactly, or a freshly
                // created file fails its own check.
                _columnsCheck.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("parentId", TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("contentType", TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("contentJson", TableInfo.Column("contentJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("isTrashed", TableInfo.Column("isTrashed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("pushTime", TableInfo.Column("pushTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("pullTime", TableInfo.Column("pullTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // notNull true mirrors NOT NULL on isDelete. A table built with a nullable
                // isDelete column fails this comparison.
                _columnsCheck.put("isDelete", TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheck.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // Left empty because the m_check DDL declares no foreign keys. Adding one to the
                // CREATE statement requires a matching entry here.
                val _foreignKeysCheck: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // Left empty because no CREATE INDEX is issued for m_check. The same holds for
                // every table in this method.
                val _indicesCheck: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoCheck: TableInfo = TableInfo("m_check", _columnsCheck, _foreignKeysCheck, _indicesCheck)
                // Reads the current column, foreign-key and index layout of m_check from the open
                // connection, so the comparison reflects the file on disk.
                val _existingCheck: TableInfo = read(connection, "m_check")
                // A false result marks the schema as invalid and carries this message, so the file
                // is not used as is.
                if (!_infoCheck.equals(_existingCheck)) {
                    // trimMargin strips each line up to its '|' marker. The message then shows the
                    // table with its entity, followed by the expected layout and the found one.
                    return RoomOpenDelegate.ValidationResult(false, """
                            |m_check(com.prileza.check.list.domain.room.po.CheckEntity).
                            | Expected:
                            |${_infoCheck}
                            | Found:
                            |${_existingCheck}
                            """.trimMargin())
                }
                // m_check_record has no parentId. It adds checkId, contentRemark, files and
                // markTime to the common columns of m_check.
                val _columnsCheckRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCheckRecord.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("checkId", TableInfo.Column("checkId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("contentType", TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("contentJson", TableInfo.Column("contentJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("contentRemark", TableInfo.Column("contentRemark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("files", TableInfo.Column("files", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("markTime", TableInfo.Column("markTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("pushTime", TableInfo.Column("pushTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("pullTime", TableInfo.Column("pullTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("isDelete", TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckRecord.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCheckRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesCheckRecord: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoCheckRecord: TableInfo = TableInfo("m_check_record", _columnsCheckRecord, _foreignKeysCheckRecord, _indicesCheckRecord)
                // The result is compared against the sixteen columns put into the map just above.
                val _existingCheckRecord: TableInfo = read(connection, "m_check_record")
                if (!_infoCheckRecord.equals(_existingCheckRecord)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |m_check_record(com.prileza.check.list.domain.room.po.CheckRecordEntity).
                            | Expected:
                            |${_infoCheckRecord}
                            | Found:
                            |${_existingCheckRecord}
                            """.trimMargin())
                }
                // m_check_temp is a slimmer shape with no title or description. It adds checkId
                // and files to contentType and contentJson.
                val _columnsCheckTemp: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCheckTemp.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckTemp.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckTemp.put("checkId", TableInfo.Column("checkId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckTemp.put("contentType", TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckTemp.put("contentJson", TableInfo.Column("contentJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckTemp.put("files", TableInfo.Column("files", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckTemp.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckTemp.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckTemp.put("pushTime", TableInfo.Column("pushTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckTemp.put("pullTime", TableInfo.Column("pullTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckTemp.put("isDelete", TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCheckTemp.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCheckTemp: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesCheckTemp: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoCheckTemp: TableInfo = TableInfo("m_check_temp", _columnsCheckTemp, _foreignKeysCheckTemp, _indicesCheckTemp)
                val _existingCheckTemp: TableInfo = read(connection, "m_check_temp")
                if (!_infoCheckTemp.equals(_existingCheckTemp)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |m_check_temp(com.prileza.check.list.domain.room.po.CheckTempEntity).
                            | Expected:
                            |${_infoCheckTemp}
                            | Found:
                            |${_existingCheckTemp}
                            """.trimMargin())
                }
                // Folder rows add the integer columns category, folderTypeCode and isHide.
                // category is declared before userId both here and in the DDL, but only names and
                // attributes are compared.
                val _columnsFolder: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFolder.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("category", TableInfo.Column("category", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("parentId", TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("folderTypeCode", TableInfo.Column("folderTypeCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("isHide", TableInfo.Column("isHide", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("contentJson", TableInfo.Column("contentJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("pushTime", TableInfo.Column("pushTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("pullTime", TableInfo.Column("pullTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("isDelete", TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolder.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFolder: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFolder: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoFolder: TableInfo = TableInfo("m_folder", _columnsFolder, _foreignKeysFolder, _indicesFolder)
                val _existingFolder: TableInfo = read(connection, "m_folder")
                if (!_infoFolder.equals(_existingFolder)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |m_folder(com.prileza.check.list.domain.room.po.FolderEntity).
                            | Expected:
                            |${_infoFolder}
                            | Found:
                            |${_existingFolder}
                            """.trimMargin())
                }
                // Task rows keep checked, priorityCode, notifyTime and notifyEnable as INTEGER.
                // Apart from id and isDelete, every column is nullable.
                val _columnsTask: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTask.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("parentId", TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("content", TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("checked", TableInfo.Column("checked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("priorityCode", TableInfo.Column("priorityCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("notifyTime", TableInfo.Column("notifyTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("notifyEnable", TableInfo.Column("notifyEnable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("files", TableInfo.Column("files", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("isTrashed", TableInfo.Column("isTrashed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("pushTime", TableInfo.Column("pushTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("pullTime", TableInfo.Column("pullTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("isDelete", TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTask.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysTask: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTask: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTask: TableInfo = TableInfo("m_task", _columnsTask, _foreignKeysTask, _indicesTask)
                val _existingTask: TableInfo = read(connection, "m_task")
                if (!_infoTask.equals(_existingTask)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |m_task(com.prileza.check.list.domain.room.po.TaskEntity).
                            | Expected:
                            |${_infoTask}
                            | Found:
                            |${_existingTask}
                            """.trimMargin())
                }
                // Note rows add tags, files, isTrashed and markTime, with contentTemp last.
                val _columnsNote: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsNote.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("parentId", TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("content", TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("tags", TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("files", TableInfo.Column("files", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("isTrashed", TableInfo.Column("isTrashed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("markTime", TableInfo.Column("markTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("pushTime", TableInfo.Column("pushTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("pullTime", TableInfo.Column("pullTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("isDelete", TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNote.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // The final column of m_note. A file created before this column existed fails here
                // unless a migration adds it as nullable TEXT.
                _columnsNote.put("contentTemp", TableInfo.Column("contentTemp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysNote: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesNote: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoNote: TableInfo = TableInfo("m_note", _columnsNote, _foreignKeysNote, _indicesNote)
                val _existingNote: TableInfo = read(connection, "m_note")
                if (!_infoNote.equals(_existingNote)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |m_note(com.prileza.check.list.domain.room.po.NoteEntity).
                            | Expected:
                            |${_infoNote}
                            | Found:
                            |${_existingNote}
                            """.trimMargin())
                }
                // Focus records have no parentId. They add countingType, focusTime, startTime and
                // endTime, all nullable INTEGER.
                val _columnsFocusRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFocusRecord.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("countingType", TableInfo.Column("countingType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("contentType", TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("contentJson", TableInfo.Column("contentJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("focusTime", TableInfo.Column("focusTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("startTime", TableInfo.Column("startTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("endTime", TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("files", TableInfo.Column("files", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("isTrashed", TableInfo.Column("isTrashed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("pushTime", TableInfo.Column("pushTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("pullTime", TableInfo.Column("pullTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("isDelete", TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFocusRecord.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFocusRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFocusRecord: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoFocusRecord: TableInfo = TableInfo("m_focus_record", _columnsFocusRecord, _foreignKeysFocusRecord, _indicesFocusRecord)
                val _existingFocusRecord: TableInfo = read(connection, "m_focus_record")
                if (!_infoFocusRecord.equals(_existingFocusRecord)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |m_focus_record(com.prileza.check.list.domain.room.po.FocusRecordEntity).
                            | Expected:
                            |${_infoFocusRecord}
                            | Found:
                            |${_existingFocusRecord}
                            """.trimMargin())
                }
                // p_content holds only the type and JSON payload plus the common columns, with ten
                // columns in total.
                val _columnsContent: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsContent.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsContent.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsContent.put("contentType", TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsContent.put("contentJson", TableInfo.Column("contentJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsContent.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsContent.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsContent.put("pushTime", TableInfo.Column("pushTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsContent.put("pullTime", TableInfo.Column("pullTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsContent.put("isDelete", TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsContent.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysContent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesContent: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoContent: TableInfo = TableInfo("p_content", _columnsContent, _foreignKeysContent, _indicesContent)
                val _existingContent: TableInfo = read(connection, "p_content")
                if (!_infoContent.equals(_existingContent)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |p_content(com.prileza.check.list.domain.room.po.ContentEntity).
                            | Expected:
                            |${_infoContent}
                            | Found:
                            |${_existingContent}
                            """.trimMargin())
                }
                // The receipt table has seven columns and none of the push, pull or delete columns
                // used by the other tables.
                val _columnsAppleReceipt: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsAppleReceipt.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAppleReceipt.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // notNull true for receipt and receiptState mirrors their NOT NULL in the DDL. A
                // nullable variant of either fails validation.
                _columnsAppleReceipt.put("receipt", TableInfo.Column("receipt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAppleReceipt.put("receiptState", TableInfo.Column("receiptState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAppleReceipt.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAppleReceipt.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAppleReceipt.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysAppleReceipt: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesAppleReceipt: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoAppleReceipt: TableInfo = TableInfo("s_apple_receipt", _columnsAppleReceipt, _foreignKeysAppleReceipt, _indicesAppleReceipt)
                val _existingAppleReceipt: TableInfo = read(connection, "s_apple_receipt")
                if (!_infoAppleReceipt.equals(_existingAppleReceipt)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |s_apple_receipt(com.prileza.check.list.domain.room.po.AppleReceiptEntity).
                            | Expected:
                            |${_infoAppleReceipt}
                            | Found:
                            |${_existingAppleReceipt}
                            """.trimMargin())
                }
                // The alarm table keys its target by targetId and targetType. Its contentType and
                // contentJson are required, unlike in most other tables.
                val _columnsAlarm: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsAlarm.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("targetId", TableInfo.Column("targetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("targetType", TableInfo.Column("targetType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("repeatType", TableInfo.Column("repeatType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("notifyTime", TableInfo.Column("notifyTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // isDisable, contentType and contentJson are all notNull, matching the three NOT
                // NULL columns of the m_alarm DDL.
                _columnsAlarm.put("isDisable", TableInfo.Column("isDisable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("contentType", TableInfo.Column("contentType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("contentJson", TableInfo.Column("contentJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("pushTime", TableInfo.Column("pushTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("pullTime", TableInfo.Column("pullTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("isDelete", TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAlarm.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysAlarm: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesAlarm: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoAlarm: TableInfo = TableInfo("m_alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm)
                val _existingAlarm: TableInfo = read(connection, "m_alarm")
                if (!_infoAlarm.equals(_existingAlarm)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |m_alarm(com.prileza.check.list.domain.room.po.AlarmEntity).
                            | Expected:
                            |${_infoAlarm}
                            | Found:
                            |${_existingAlarm}
                            """.trimMargin())
                }
                // File rows add size, path, name and state to the common columns. Only id and
                // isDelete are required.
                val _columnsFile: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFile.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("targetId", TableInfo.Column("targetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("size", TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("path", TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("state", TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("pushTime", TableInfo.Column("pushTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("pullTime", TableInfo.Column("pullTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("isDelete", TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFile.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFile: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoFile: TableInfo = TableInfo("m_file", _columnsFile, _foreignKeysFile, _indicesFile)
                val _existingFile: TableInfo = read(connection, "m_file")
                if (!_infoFile.equals(_existingFile)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |m_file(com.prileza.check.list.domain.room.po.FileEntity).
                            | Expected:
                            |${_infoFile}
                            | Found:
                            |${_existingFile}
                            """.trimMargin())
                }
                // Reached only after all eleven tables match their expected layouts. A null
                // message accompanies the valid result.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        // Each call builds a new delegate object carrying the version and identity strings given
        // above.
        return _openDelegate
    }

    /**
     * Tracks changes on the same eleven tables that createAllTables builds. A misspelled or
     * missing name here means writes to that table notify no observers.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        // Left empty because no table is an FTS table with shadow tables.
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        // Left empty because the schema defines no views.
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "m_check", "m_check_record",
            "m_check_temp", "m_folder", "m_task", "m_note", "m_focus_record", "p_content",
            "s_apple_receipt", "m_alarm", "m_file")
    }

    /**
     * Deletes the rows of the eleven tables, keeping the tables and room_master_table. The false
     * flag matches a schema in which no table declares foreign keys.
     */
    public override fun clearAllTables() {
        super.performClear(false, "m_check", "m_check_record", "m_check_temp", "m_folder", "m_task",
            "m_note", "m_focus_record", "p_content", "s_apple_receipt", "m_alarm", "m_file")
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports, so converters
     * can be matched to the DAOs that need them. Every DAO field above must have an entry here.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(CheckDao::class, CheckDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(CheckTempDao::class, CheckTempDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(CheckRecordDao::class, CheckRecordDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(FolderDao::class, FolderDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(TaskDao::class, TaskDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(NoteDao::class, NoteDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(FocusRecordDao::class, FocusRecordDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ContentDao::class, ContentDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(AppleReceiptDao::class, AppleReceiptDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(AlarmDao::class, AlarmDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(FileDao::class, FileDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Returns an empty set because this database declares no auto-migration specs.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Contributes no migrations. Any upgrade to version 12 depends on migrations supplied when the
     * database is built, not on this list.
     */
    public override
            fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Returns the cached instance, and the first call constructs it through the lazy field.
     * Repeated calls never create a second CheckDao.
     */
    public override fun createCheckDao(): CheckDao = _checkDao.value

    /**
     * Returns the single CheckTempDao, creating it on first use.
     */
    public override fun createCheckTempDao(): CheckTempDao = _checkTempDao.value

    /**
     * Returns the single CheckRecordDao held by its lazy field.
     */
    public override fun createCheckRecordDao(): CheckRecordDao = _checkRecordDao.value

    /**
     * Returns the single FolderDao, built on first call.
     */
    public override fun createFolderDao(): FolderDao = _folderDao.value

    /**
     * Returns the single TaskDao, built on first call.
     */
    public override fun createTaskDao(): TaskDao = _taskDao.value

    /**
     * Returns the single NoteDao held by _noteDao.
     */
    public override fun createNoteDao(): NoteDao = _noteDao.value

    /**
     * Returns the single FocusRecordDao held by _focusRecordDao.
     */
    public override fun createFocusRecordDao(): FocusRecordDao = _focusRecordDao.value

    /**
     * Returns the single ContentDao for p_content.
     */
    public override fun createContentDao(): ContentDao = _contentDao.value

    /**
     * Returns the single DAO for the receipt table.
     */
    public override fun createAppleReceiptDao(): AppleReceiptDao = _appleReceiptDao.value

    /**
     * Despite the clock name, this returns the AlarmDao that serves m_alarm, created once on first
     * use.
     */
    public override fun createClockDao(): AlarmDao = _alarmDao.value

    /**
     * Returns the single FileDao. Like every accessor here, it shares the instance across all
     * callers of this database.
     */
    public override fun createFileDao(): FileDao = _fileDao.value
}
