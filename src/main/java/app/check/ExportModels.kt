package app.check

import app.api.AccountInfo
import app.util.nowMillis
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.CheckTempEntity
import com.prileza.check.list.domain.room.po.FileEntity
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * The JSON file written by an export and read by an import: every row of one user.
 */
@Serializable
class ExportDataModel(
    var exportTime: Instant? = null,
    var userInfo: AccountInfo? = null,
    var checks: List<CheckEntity>? = null,
    var temps: List<CheckTempEntity>? = null,
    var records: List<CheckRecordEntity>? = null,
    var folders: List<FolderEntity>? = null,
    var tasks: List<TaskEntity>? = null,
    var notes: List<NoteEntity>? = null,
    var alarms: List<AlarmEntity>? = null,
    var files: List<FileEntity>? = null,
) {
    /**
     * Setting it gives every row this user.
     */
    var userId: String? = null
        set(value) {
            field = value
            checks?.forEach { it.userId = value }
            temps?.forEach { it.userId = value }
            records?.forEach { it.userId = value }
            folders?.forEach { it.userId = value }
            tasks?.forEach { it.userId = value }
            notes?.forEach { it.userId = value }
            alarms?.forEach { it.userId = value }
            files?.forEach { it.userId = value }
        }

    constructor(
        userId: String?,
        exportTime: Instant?,
        userInfo: AccountInfo?,
        checks: List<CheckEntity>?,
        temps: List<CheckTempEntity>?,
        records: List<CheckRecordEntity>?,
        folders: List<FolderEntity>?,
        tasks: List<TaskEntity>?,
        notes: List<NoteEntity>?,
        alarms: List<AlarmEntity>?,
        files: List<FileEntity>?,
    ) : this(exportTime, userInfo, checks, temps, records, folders, tasks, notes, alarms, files) {
        this.userId = userId
    }

    private fun rows(): List<AlarmRecord> = listOfNotNull(
        checks, temps, records, folders, tasks, notes, alarms, files
    ).flatten()

    /**
     * Forgets the sync state, so the rows are pushed as new ones.
     */
    fun resetRecord() {
        rows().forEach {
            it.pushTime = null
            it.pullTime = null
        }
    }

    /**
     * Drops the user of the export and of every row.
     */
    fun clearIds() {
        userId = null
    }

    /**
     * Imported rows count as changed now.
     */
    fun markImported() {
        val time = nowMillis()
        rows().forEach { it.updateTime = time }
    }
}

/**
 * Per kind of row: (rows in the file, rows stored).
 */
class ImportResult {
    var checkResult: Pair<Int, Int> = Pair(0, 0)
    var tempResult: Pair<Int, Int> = Pair(0, 0)
    var recordResult: Pair<Int, Int> = Pair(0, 0)
    var folderResult: Pair<Int, Int> = Pair(0, 0)
    var taskResult: Pair<Int, Int> = Pair(0, 0)
    var noteResult: Pair<Int, Int> = Pair(0, 0)
    var alarmResult: Pair<Int, Int> = Pair(0, 0)
    var fileResult: Pair<Int, Int> = Pair(0, 0)
}

/**
 * How many rows of each kind have no user yet.
 */
data class ExportCounts(
    val checklistCount: Int = 0,
    val checklistRecordCount: Int = 0,
    val checklistHistoryCount: Int = 0,
    val folderCount: Int = 0,
    val todoCount: Int = 0,
    val noteCount: Int = 0,
    val focusRecordCount: Int = 0,
    val reminderCount: Int = 0,
    val fileCount: Int = 0,
) {
    fun totalCount(): Int = checklistCount + checklistRecordCount + checklistHistoryCount +
        folderCount + todoCount + noteCount + focusRecordCount + reminderCount + fileCount
}

/**
 * What a user may keep: rows per kind and storage in bytes. Members get the larger set.
 */
data class UserStats(
    val checkCount: Int,
    val taskCount: Int,
    val noteCount: Int,
    val folderCount: Int,
    val alarmCount: Int,
    val focusCount: Int,
    val subtaskCount: Int,
    val duration: Long,
) {
    companion object {
        val Normal = UserStats(
            checkCount = 20,
            taskCount = 50,
            noteCount = 50,
            folderCount = 5,
            alarmCount = 5,
            focusCount = 50,
            subtaskCount = 20,
            duration = 100L * 1024 * 1024,
        )
        val Vip = UserStats(
            checkCount = 500,
            taskCount = 1000,
            noteCount = 1000,
            folderCount = 50,
            alarmCount = 100,
            focusCount = 1000,
            subtaskCount = 100,
            duration = 10L * 1024 * 1024 * 1024,
        )
    }
}
