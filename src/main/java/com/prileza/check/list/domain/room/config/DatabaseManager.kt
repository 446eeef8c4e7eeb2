/*
 * Holds the Room schema migrations that take the checklist database from version 1 to version 12,
 * plus module-level state that the first step fills in. Each Migration object runs raw SQL on the
 * SQLiteConnection that Room passes to it, to add columns, create tables and rewrite row ids.
 * allMigrations collects them for registration. The 1→2 step swaps a fixed set of check, folder
 * and task ids for generated ones and records each new-to-old pair in the three mapping maps. It
 * repoints the check records and folder children that referenced the replaced ids, and sets
 * initialized to true only at its very end. The maps and the flag live only in process memory, so
 * they hold values only in the run that performed that migration.
 */
package com.prileza.check.list.domain.room.config

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import app.check.buildFolderId

import com.prileza.check.list.domain.room.po.FolderCategory
import com.prileza.check.list.domain.room.po.FolderEntity

import app.util.generateUniqueName
import app.util.nowMillis

const val dbName = "checklist.db"

/**
 * Only migration1To2 sets this, as its last statement. It stays false when the database is created
 * fresh, since Room runs no migrations then, and when it opens at version 2 or later.
 */
var initialized = false

/**
 * Keys are the ids generated in migration1To2 and values are the m_check ids they replaced. An
 * entry is added even if no row had the old id.
 */
val checkIdMapping = mutableMapOf<String, String>()

/**
 * Same new-to-old layout as checkIdMapping, filled from the two re-keyed m_folder ids.
 */
val folderIdMapping = mutableMapOf<String, String>()

/**
 * Same new-to-old layout, filled from the six re-keyed m_task ids.
 */
val taskIdMapping = mutableMapOf<String, String>()

/**
 * Moves every m_check and m_task row whose parentId equals originId over to newId. It runs one
 * parameterised UPDATE per table and changes nothing when no row matches.
 */
private fun repointFolderChildren(connection: SQLiteConnection, originId: String, newId: String) {
    listOf("m_check", "m_task").forEach { table ->
        connection.prepare("UPDATE $table SET parentId = ? WHERE parentId = ?").use {
            it.bindText(1, newId)
            it.bindText(2, originId)
            it.step()
        }
    }
}

/**
 * Version 1 to 2 adds userId, isDelete, pushTime and pullTime to the four existing tables. It also
 * re-keys fixed rows, gives folders a category and creates m_check_temp, p_content and
 * s_apple_receipt.
 */
val migration1To2 = object : Migration(1, 2) {

    override fun migrate(connection: SQLiteConnection) {
        // m_check
        connection.execSQL("ALTER TABLE m_check ADD COLUMN userId TEXT")
        // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given. DEFAULT 0
        // therefore lets existing rows read as not deleted.
        connection.execSQL("ALTER TABLE m_check ADD COLUMN isDelete INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE m_check ADD COLUMN pushTime INTEGER")
        connection.execSQL("ALTER TABLE m_check ADD COLUMN pullTime INTEGER")
        // Each listed check gets a new id from generateUniqueName(). Its m_check_record rows get
        // the same new checkId so the records stay attached to it.
        listOf(
            "1b4efaa0-8d47-4aff-8436-8a3104bc32e6",
            "3dd4a0c1-0ec7-47c0-af14-6d0301feae0f",
            "5460aa81-5079-4189-a498-5eacaed287e0",
            "91d97ec2-543b-4079-a6a9-1cd8a6e0d8c2",
            "a1b0ee31-f16d-4339-b21d-ea907caf5b1c",
            "f93be00c-3e95-4a78-be42-dc7d5c10e4be",
            "d6cb16d0-2cc9-4d3b-8f1c-e5c7e47e10da",
        ).forEach { originId ->
            val newId = generateUniqueName()
            connection.execSQL(
                "UPDATE m_check SET id = '${newId}' WHERE id = '${originId}'"
            )
            // m_check_record
            connection.execSQL(
                "UPDATE m_check_record SET checkId = '${newId}' WHERE checkId = '${originId}'"
            )
            checkIdMapping[newId] = originId
        }

        // m_check_record
        connection.execSQL("ALTER TABLE m_check_record ADD COLUMN userId TEXT")
        connection.execSQL("ALTER TABLE m_check_record ADD COLUMN isDelete INTEGER NOT NULL DEFAULT 0")
        // 新增的 updateTime 允许为空
        connection.execSQL("ALTER TABLE m_check_record ADD COLUMN updateTime INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE m_check_record ADD COLUMN pushTime INTEGER")
        connection.execSQL("ALTER TABLE m_check_record ADD COLUMN pullTime INTEGER")
        // 需要 updateTime 默认为 createTime
        connection.execSQL("UPDATE m_check_record SET updateTime = createTime WHERE 1 = 1")

        // m_folder
        connection.execSQL("ALTER TABLE m_folder ADD COLUMN userId TEXT")
        // category stays NULL for ordinary folders. Only the four built-in ids below get a code
        // here, and migration11To12 finds them through category IS NOT NULL.
        connection.execSQL("ALTER TABLE m_folder ADD COLUMN category INTEGER")
        connection.execSQL("ALTER TABLE m_folder ADD COLUMN isDelete INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE m_folder ADD COLUMN pushTime INTEGER")
        connection.execSQL("ALTER TABLE m_folder ADD COLUMN pullTime INTEGER")
        // For these two folders, the m_check and m_task rows under them move to the new parentId
        // in the same pass as the rename.
        listOf(
            "259f13f5-56a9-4fc4-a5c5-a900b01fb79e",
            "219d9a65-271c-4512-adf9-037d6a636a18",
        ).forEach { originId ->
            val newId = generateUniqueName()
            connection.execSQL(
                "UPDATE m_folder SET id = '${newId}' WHERE id = '${originId}'"
            )
            // m_check
            connection.execSQL(
                "UPDATE m_check SET parentId = '${newId}' WHERE parentId = '${originId}'"
            )
            // m_task
            connection.execSQL(
                "UPDATE m_task SET parentId = '${newId}' WHERE parentId = '${originId}'"
            )
            folderIdMapping[newId] = originId
        }

        // 分类改造
        // 将ID为DEFAULT_CHECK_FOLDER_ID和DEFAULT_TASK_FOLDER_ID的文件夹设为Default分类
        connection.execSQL(
            """
            UPDATE m_folder
            SET category = ${FolderCategory.Default.code}
            WHERE id IN (
                'DEFAULT_CHECK_FOLDER_ID',
                'DEFAULT_TASK_FOLDER_ID'
            );
        """.trimIndent()
        )
        // 将ID为UNCLASSIFIED_CHECK_FOLDER_ID和UNCLASSIFIED_TASK_FOLDER_ID的文件夹设为Unclassified分类
        connection.execSQL(
            """
            UPDATE m_folder
            SET category = ${FolderCategory.Unclassified.code}
            WHERE id IN (
                'UNCLASSIFIED_CHECK_FOLDER_ID',
                'UNCLASSIFIED_TASK_FOLDER_ID'
            );
        """.trimIndent()
        )

        // 重命名分类文件夹ID
        connection.execSQL(
            "UPDATE m_folder SET id = '${
                buildFolderId(
                    categoryId = null,
                    folderType = FolderEntity.FolderType.Check.code,
                    category = FolderCategory.Default.code
                )
            }' WHERE id = 'DEFAULT_CHECK_FOLDER_ID';"
        )
        // These renames must run after the category UPDATEs above, because those match the old
        // literal ids. Each new id comes from buildFolderId, given the folder type and the
        // category code.
        connection.execSQL(
            "UPDATE m_folder SET id = '${
                buildFolderId(
                    categoryId = null,
                    folderType = FolderEntity.FolderType.Task.code,
                    category = FolderCategory.Default.code
                )
            }' WHERE id = 'DEFAULT_TASK_FOLDER_ID';"
        )

        connection.execSQL(
            "UPDATE m_folder SET id = '${
                buildFolderId(
                    categoryId = null,
                    folderType = FolderEntity.FolderType.Check.code,
                    category = FolderCategory.Unclassified.code
                )
            }' WHERE id = 'UNCLASSIFIED_CHECK_FOLDER_ID';"
        )
        connection.execSQL(
            "UPDATE m_folder SET id = '${
                buildFolderId(
                    categoryId = null,
                    folderType = FolderEntity.FolderType.Task.code,
                    category = FolderCategory.Unclassified.code
                )
            }' WHERE id = 'UNCLASSIFIED_TASK_FOLDER_ID';"
        )
        // The checks and tasks of the four renamed folders follow them to their new ids.
        listOf(
            "DEFAULT_CHECK_FOLDER_ID" to buildFolderId(null, FolderEntity.FolderType.Check.code, FolderCategory.Default.code),
            "DEFAULT_TASK_FOLDER_ID" to buildFolderId(null, FolderEntity.FolderType.Task.code, FolderCategory.Default.code),
            "UNCLASSIFIED_CHECK_FOLDER_ID" to buildFolderId(null, FolderEntity.FolderType.Check.code, FolderCategory.Unclassified.code),
            "UNCLASSIFIED_TASK_FOLDER_ID" to buildFolderId(null, FolderEntity.FolderType.Task.code, FolderCategory.Unclassified.code),
        ).forEach { (originId, newId) -> repointFolderChildren(connection, originId, newId) }

        // m_task
        connection.execSQL("ALTER TABLE m_task ADD COLUMN userId TEXT")
        connection.execSQL("ALTER TABLE m_task ADD COLUMN isDelete INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE m_task ADD COLUMN pushTime INTEGER")
        connection.execSQL("ALTER TABLE m_task ADD COLUMN pullTime INTEGER")
        // Only the m_task rows themselves change in this loop. taskIdMapping records each new id
        // against the id it replaced.
        listOf(
            "e335a000-852a-4116-bb1d-5a2bf37f9b00",
            "2b536709-d593-4142-9bf6-585b27891532",
            "35cd9f2c-a23f-488a-8583-dcfa44b8cacb",
            "2ef4badd-073a-44a5-ae3a-91877eaf4e9b",
            "dc397aa6-7a6a-44ce-8a65-332abf61083c",
            "7b2e40e2-6312-43e5-b360-b178e95eebab",
        ).forEach { originId ->
            val newId = generateUniqueName()
            connection.execSQL(
                "UPDATE m_task SET id = '${newId}' WHERE id = '${originId}'"
            )
            taskIdMapping[newId] = originId
        }

        // 临时表
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `m_check_temp` (" +
                    "`id` TEXT NOT NULL, " +
                    "`userId` TEXT, " +
                    "`checkId` TEXT, " +
                    "`contentType` TEXT, " +
                    "`contentJson` TEXT, " +
                    "`createTime` INTEGER, " +
                    "`updateTime` INTEGER, " +
                    "`pushTime` INTEGER, " +
                    "`pullTime` INTEGER, " +
                    "`isDelete` INTEGER NOT NULL, " +
                    "`remarks` TEXT, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
        )
        // p_content gets its isDelete, pushTime and pullTime columns later, in migration4To5.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `p_content` (" +
                    "`id` TEXT NOT NULL, " +
                    "`userId` TEXT, " +
                    "`contentType` TEXT, " +
                    "`contentJson` TEXT, " +
                    "`createTime` INTEGER, " +
                    "`updateTime` INTEGER, " +
                    "`remarks` TEXT, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
        )

        // receipt and receiptState are NOT NULL with no default, so every insert must supply both.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `s_apple_receipt` (" +
                    "`id` TEXT NOT NULL, " +
                    "`userId` TEXT, " +
                    "`receipt` TEXT NOT NULL, " +
                    "`receiptState` INTEGER NOT NULL, " +
                    "`createTime` INTEGER, " +
                    "`updateTime` INTEGER, " +
                    "`remarks` TEXT, PRIMARY KEY(`id`))"
        )

        // Set last, so it becomes true only if every statement above completed without throwing.
        initialized = true
    }
}

/**
 * Version 2 to 3 only creates m_focus_record. migration8To9 and migration9To10 later add
 * isTrashed, files and description to it.
 */
val migration2To3 = object : Migration(2, 3) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `m_focus_record` (" +
                    "`id` TEXT NOT NULL, " +
                    "`userId` TEXT, " +
                    "`title` TEXT, " +
                    "`countingType` INTEGER, " +
                    "`contentType` TEXT, " +
                    "`contentJson` TEXT, " +
                    "`focusTime` INTEGER, " +
                    "`startTime` INTEGER, " +
                    "`endTime` INTEGER, " +
                    "`createTime` INTEGER, " +
                    "`updateTime` INTEGER, " +
                    "`pushTime` INTEGER, " +
                    "`pullTime` INTEGER, " +
                    "`isDelete` INTEGER NOT NULL, " +
                    "`remarks` TEXT, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
        )
    }
}


/**
 * Version 3 to 4 creates m_note and adds a hide flag to folders.
 */
val migration3To4 = object : Migration(3, 4) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `m_note` (" +
                    "`id` TEXT NOT NULL, " +
                    "`userId` TEXT, " +
                    "`parentId` TEXT, " +
                    "`content` TEXT, " +
                    "`contentTemp` TEXT, " +
                    "`tags` TEXT, " +
                    "`createTime` INTEGER, " +
                    "`updateTime` INTEGER, " +
                    "`pushTime` INTEGER, " +
                    "`pullTime` INTEGER, " +
                    "`isDelete` INTEGER NOT NULL, " +
                    "`remarks` TEXT, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
        )
        // isHide has DEFAULT 0 but no NOT NULL. Existing folders read 0, while later inserts may
        // still store NULL.
        connection.execSQL("ALTER TABLE m_folder ADD COLUMN isHide INTEGER DEFAULT 0")
    }
}

val migration4To5 = object : Migration(4, 5) {
    override fun migrate(connection: SQLiteConnection) {
        // Gives p_content the isDelete, pushTime and pullTime columns that the other tables
        // received in migration1To2. Existing rows read isDelete as 0.
        connection.execSQL("ALTER TABLE p_content ADD COLUMN isDelete INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE p_content ADD COLUMN pushTime INTEGER")
        connection.execSQL("ALTER TABLE p_content ADD COLUMN pullTime INTEGER")
    }
}

val migration5To6 = object : Migration(5, 6) {
    override fun migrate(connection: SQLiteConnection) {
        // contentType and contentJson are NOT NULL with no default, unlike the content columns of
        // the other tables, so every alarm insert must fill them.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `m_alarm` (" +
                    "`id` TEXT NOT NULL, " +
                    "`userId` TEXT, " +
                    "`targetId` TEXT, " +
                    "`targetType` TEXT, " +
                    "`repeatType` INTEGER, " +
                    "`notifyTime` INTEGER, " +
                    "`isDisable` INTEGER NOT NULL, " +
                    "`contentType` TEXT NOT NULL, " +
                    "`contentJson` TEXT NOT NULL, " +
                    "`createTime` INTEGER, " +
                    "`updateTime` INTEGER, " +
                    "`pushTime` INTEGER, " +
                    "`pullTime` INTEGER, " +
                    "`isDelete` INTEGER NOT NULL, " +
                    "`remarks` TEXT, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
        )
    }
}

val migration6To7 = object : Migration(6, 7) {
    override fun migrate(connection: SQLiteConnection) {
        // Both columns are nullable with no default, so existing tasks read NULL for them.
        connection.execSQL("ALTER TABLE m_task ADD COLUMN notifyTime INTEGER")
        connection.execSQL("ALTER TABLE m_task ADD COLUMN notifyEnable INTEGER")
    }
}


val migration7To8 = object : Migration(7, 8) {
    override fun migrate(connection: SQLiteConnection) {
        // Existing check records read NULL for markTime.
        connection.execSQL("ALTER TABLE m_check_record ADD COLUMN markTime INTEGER")
    }
}

val migration8To9 = object : Migration(8, 9) {
    override fun migrate(connection: SQLiteConnection) {
        // The ALTERs below depend on tables created by earlier steps: m_note from 3→4,
        // m_focus_record from 2→3 and m_check_temp from 1→2.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `m_file` (" +
                    "`id` TEXT NOT NULL, " +
                    "`userId` TEXT, " +
                    "`targetId` TEXT, " +
                    "`size` INTEGER, " +
                    "`path` TEXT, " +
                    "`name` TEXT, " +
                    "`state` INTEGER, " +
                    "`createTime` INTEGER, " +
                    "`updateTime` INTEGER, " +
                    "`pushTime` INTEGER, " +
                    "`pullTime` INTEGER, " +
                    "`isDelete` INTEGER NOT NULL, " +
                    "`remarks` TEXT, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
        )
        connection.execSQL("ALTER TABLE m_note ADD COLUMN files TEXT")
        connection.execSQL("ALTER TABLE m_note ADD COLUMN isTrashed INTEGER")
        connection.execSQL("ALTER TABLE m_check ADD COLUMN isTrashed INTEGER")
        connection.execSQL("ALTER TABLE m_task ADD COLUMN isTrashed INTEGER")
        connection.execSQL("ALTER TABLE m_focus_record ADD COLUMN isTrashed INTEGER")
        connection.execSQL("ALTER TABLE m_check_record ADD COLUMN files TEXT")
        connection.execSQL("ALTER TABLE m_check_temp ADD COLUMN files TEXT")
    }
}


/**
 * Version 9 to 10 gives tasks and focus records the same files column, plus a description;
 * existing rows read NULL for both.
 */
val migration9To10 = object : Migration(9, 10) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE m_task ADD COLUMN files TEXT")
        connection.execSQL("ALTER TABLE m_task ADD COLUMN description TEXT")
        connection.execSQL("ALTER TABLE m_focus_record ADD COLUMN files TEXT")
        connection.execSQL("ALTER TABLE m_focus_record ADD COLUMN description TEXT")
    }
}

val migration10To11 = object : Migration(10, 11) {
    override fun migrate(connection: SQLiteConnection) {
        // Existing notes read NULL for markTime, as check records did after migration7To8.
        connection.execSQL("ALTER TABLE m_note ADD COLUMN markTime INTEGER")
    }
}

val migration11To12 = object : Migration(11, 12) {
    override fun migrate(connection: SQLiteConnection) {
        // 恢复已被删除的分类文件夹
        connection.execSQL(
            "UPDATE m_folder " +
                    "SET isDelete = 0, updateTime = ${nowMillis()} " +
                    "WHERE category IS NOT NULL AND isDelete = 1"
        )
    }
}

/**
 * Room picks the steps it needs by each Migration's start and end version. For example, a
 * version-9 database runs 9→10, 10→11 and 11→12.
 */
val allMigrations = arrayOf(
    migration1To2,
    migration2To3,
    migration3To4,
    migration4To5,
    migration5To6,
    migration6To7,
    migration7To8,
    migration8To9,
    migration9To10,
    migration10To11,
    migration11To12,
)
