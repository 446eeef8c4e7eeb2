/*
 * Declares the Room database over eleven entity tables at schema version 12. Room generates the
 * code behind each abstract create…Dao method, and the plain methods below only forward to some of
 * them under shorter names. The top-level functions hand out the migration and id-mapping values
 * held in this package.
 */
package com.prileza.check.list.domain.room.config

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import app.dao.AlarmDao
import app.dao.AppleReceiptDao
import app.dao.CheckDao
import app.dao.CheckRecordDao
import app.dao.CheckTempDao
import app.dao.ContentDao
import app.dao.FileDao
import app.dao.FocusRecordDao
import app.dao.FolderDao
import app.dao.NoteDao
import app.dao.TaskDao
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.AppleReceiptEntity
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.CheckTempEntity
import com.prileza.check.list.domain.room.po.ContentEntity
import com.prileza.check.list.domain.room.po.FileEntity
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.domain.room.po.TaskEntity

/**
 * Room checks version against the schema stored on the device. A change to any listed entity needs
 * this number raised and a Migration for that step, or opening the database fails.
 */
@Database(
    entities = [
        CheckEntity::class,
        CheckRecordEntity::class,
        CheckTempEntity::class,
        FolderEntity::class,
        TaskEntity::class,
        NoteEntity::class,
        FocusRecordEntity::class,
        ContentEntity::class,
        AppleReceiptEntity::class,
        AlarmEntity::class,
        FileEntity::class,
    ],
    version = 12,
)
abstract class StartDataBase : RoomDatabase() {
    abstract fun createCheckDao(): CheckDao

    abstract fun createCheckTempDao(): CheckTempDao

    abstract fun createCheckRecordDao(): CheckRecordDao

    abstract fun createFolderDao(): FolderDao

    abstract fun createTaskDao(): TaskDao

    abstract fun createNoteDao(): NoteDao

    abstract fun createFocusRecordDao(): FocusRecordDao

    abstract fun createContentDao(): ContentDao

    abstract fun createAppleReceiptDao(): AppleReceiptDao

    /**
     * The alarm table's DAO is created under the name createClockDao, and alarmDao forwards to it.
     */
    abstract fun createClockDao(): AlarmDao

    abstract fun createFileDao(): FileDao

    fun checkTempDao(): CheckTempDao = createCheckTempDao()

    fun checkRecordDao(): CheckRecordDao = createCheckRecordDao()

    fun noteDao(): NoteDao = createNoteDao()

    fun contentDao(): ContentDao = createContentDao()

    fun appleReceiptDao(): AppleReceiptDao = createAppleReceiptDao()

    fun alarmDao(): AlarmDao = createClockDao()
}

/**
 * Returns the array itself, not a copy, so a change to its elements is seen by every caller.
 */
fun getAllMigrations(): Array<Migration> = allMigrations

/**
 * True only when migration1To2 has run to its end in this process.
 */
fun isInitialized(): Boolean = initialized

/**
 * Exposes the value through the read-only Map type, so callers cannot add entries through it.
 */
fun getCheckIdMapping(): Map<String, String> = checkIdMapping

fun getFolderIdMapping(): Map<String, String> = folderIdMapping
