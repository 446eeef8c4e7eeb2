package app.check

import app.api.AccountInfo
import com.prileza.check.list.domain.room.po.FolderCategory
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import log.logInfo
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import repo.CheckRepo
import app.alarm.CheckTempRepo
import app.alarm.FileRepo
import app.alarm.FocusRecordRepo
import repo.FolderRepo
import app.alarm.NoteRepoImpl
import app.alarm.SimpleService
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.resources.Res
import util.copyFile
import util.deleteFile
import util.deleteRecursively
import util.formatDate
import util.generateUniqueName
import util.json
import util.listFiles
import util.nowMillis
import util.pathExists
import java.io.FileNotFoundException

class ExportUseCase(
    private val userRepo: UserRepository,
    private val checkRepo: CheckRepo,
    private val checkTempRepo: CheckTempRepo,
    private val checkRecordRepo: CheckRecordRepo,
    private val folderRepo: FolderRepo,
    private val taskRepo: TaskRepo,
    private val noteRepo: NoteRepoImpl,
    private val alarmRepo: AlarmRepo,
    private val fileRepo: FileRepo,
    private val focusRecordRepo: FocusRecordRepo,
    private val platformRepo: SimpleService,
    private val fileDomain: FileDomain,
) : CoroutineScope by MainScope() {
    /**
     * Stays null until an import or a bind in this instance sets it to the current time in
     * milliseconds.
     */
    val lastExportTime = MutableStateFlow<Long?>(null)

    // 用户相关
    private val userFlow: Flow<AccountInfo?> = userRepo.userFlow()

    private val userStatsFlow = userRepo.userStatsFlow()

    val checkCountFlow: Flow<Int> = userStatsFlow.map { it.checkCount }

    val taskCountFlow: Flow<Int> = userStatsFlow.map { it.taskCount }

    val noteCountFlow: Flow<Int> = userStatsFlow.map { it.noteCount }

    val folderCountFlow: Flow<Int> = userStatsFlow.map { it.folderCount }

    val alarmCountFlow: Flow<Int> = userStatsFlow.map { it.alarmCount }

    val focusCountFlow: Flow<Int> = userStatsFlow.map { it.focusCount }

    // 子任务个数
    val subtaskCountFlow: Flow<Int> = userStatsFlow.map { it.subtaskCount }

    val durationFlow: Flow<Long> = userStatsFlow.map { it.duration }

    // 平台相关信息
    val platformFlow: Flow<Int> = platformRepo.platformFlow()

    private val fileStatusFlow: Flow<String?> = userFlow.map { it?.userId }

    private val fileProgressFlow: Flow<String?> = userFlow.map { it?.uid }

    // 导入 导出数据
    suspend fun importRecord(importDataModel: ExportDataModel): ImportResult {
        // This is the account's userId, or null when there is no account. It is assigned after the
        // model's records and ids are reset, so imported rows belong to the current user.
        val userId = fileStatusFlow.first()
        importDataModel.resetRecord()
        importDataModel.clearIds()
        importDataModel.markImported()
        importDataModel.userId = userId

        val result = ImportResult()

        result.checkResult = forEachCounting(importDataModel.checks) {
            // Checks are inserted one at a time so that a failing row only reduces checkResult's
            // success count.
            checkRepo.insertAll(listOf(it))
        }
        result.tempResult = forEachCounting(importDataModel.temps) {
            checkTempRepo.insert(it)
        }
        result.recordResult = forEachCounting(importDataModel.records) {
            checkRecordRepo.insert(it)
        }
        result.folderResult = forEachCounting(importDataModel.folders) {
            folderRepo.insertFolder(it)
        }
        result.taskResult = forEachCounting(importDataModel.tasks) {
            taskRepo.insertTask(it)
        }

        lastExportTime.value = nowMillis()
        return result
    }

    suspend fun migrateLegacyData() {
        val legacy = Res.readBytes("files/pre.json").decodeToString()
        val parsed = json.decodeFromString<ExportDataModel?>(legacy)
            ?: throw RuntimeException("解析失败～")

        // 旧 id -> 新 id
        val folderIdMap = LinkedHashMap<String, String>()
        val itemIdMap = LinkedHashMap<String, String>()

        // Only folders with a null category get a new id and an entry in folderIdMap; folders with
        // a category keep their id. These folders are not inserted here but in the last loop,
        // after contentJson is rewritten.
        parsed.folders?.forEach { folder ->
            try {
                if (folder.category == null) {
                    val oldId = folder.id
                    val newId = generateUniqueName()
                    folder.id = newId
                    folderIdMap[oldId] = newId
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        parsed.checks?.forEach { check ->
            try {
                val oldId = check.id
                val newId = generateUniqueName()
                check.id = newId
                itemIdMap[oldId] = newId
                // A parentId that is not in folderIdMap stays as it is, which covers items in
                // folders whose id was kept.
                folderIdMap[check.parentId]?.let { check.parentId = it }

                checkRepo.insertAll(listOf(check))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        parsed.tasks?.forEach { task ->
            try {
                val oldId = task.id
                val newId = generateUniqueName()
                task.id = newId
                itemIdMap[oldId] = newId
                folderIdMap[task.parentId]?.let { task.parentId = it }
                taskRepo.insertTask(task)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        parsed.notes?.forEach { note ->
            try {
                val oldId = note.id
                val newId = generateUniqueName()
                note.id = newId
                itemIdMap[oldId] = newId
                folderIdMap[note.parentId]?.let { note.parentId = it }
                noteRepo.insertNote(note)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 文件夹内容里引用的旧 id 替换为新 id
        parsed.folders?.forEach { folder ->
            try {
                // Each old id is swapped for its new id by plain text replacement in the folder's
                // contentJson, so all items must be re-keyed before this loop runs.
                itemIdMap.forEach { (k, v) ->
                    if (!folder.contentJson.isNullOrEmpty())
                        folder.contentJson = folder.contentJson!!.replace(k, v)
                }
                folderRepo.insertFolder(folder)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun importUnboundData() {
        logInfo("开始导入未绑定用户的数据")

        // Nothing happens unless both the userId and the uid are present.
        val userId = fileStatusFlow.first() ?: return
        val userKey = fileProgressFlow.first() ?: return

        // 未绑定用户的默认文件夹改用当前用户的 id 保存
        FolderCategory.entries.forEach { category ->
            FolderEntity.FolderType.entries.forEach { folderType ->
                val folder = folderRepo.findDefaultFolder(null, category.code, folderType.code)
                if (folder != null) {
                    folder.id = buildFolderId(userKey, folderType.code, category.code)
                    folder.userId = userId
                    folderRepo.insertAll(listOf(folder))
                }
            }
        }

        val time = nowMillis()
        val folderCount = folderRepo.bindToUser(userId, time)
        val checkCount = checkRepo.bindToUser(userId, time)
        val tempCount = checkTempRepo.bindToUser(userId, time)
        val recordCount = checkRecordRepo.bindToUser(userId, time)
        val taskCount = taskRepo.bindToUser(userId, time)
        val noteCount = noteRepo.bindToUser(userId, time)
        val focusCount = focusRecordRepo.bindToUser(userId, time)
        val alarmCount = alarmRepo.bindToUser(userId, time)
        val fileCount = fileRepo.bindToUser(userId, time)

        try {
            val nullPathDir = fileDomain.fileDirFor(null)
            val userDirPath = fileDomain.fileDirFor(userKey)
            if (nullPathDir.pathExists()) {
                nullPathDir.listFiles().forEach { file ->
                    try {
                        // The copy runs before the delete, so a failed copy keeps the source file.
                        // Each file has its own try, so one failure does not stop the others.
                        file.copyFile(userDirPath / file.name)
                        file.deleteFile()
                    } catch (e: Exception) {
                        // 如果处理关联文件出错
                        e.printStackTrace()
                    }
                }
            }
        } catch (ex: Exception) {
            // 如果处理关联文件出错
            ex.printStackTrace()
        }

        // The time is only bumped when at least one row of any kind was bound to the user.
        if (folderCount + checkCount + tempCount + recordCount + taskCount + noteCount +
            focusCount + alarmCount + fileCount > 0
        ) {
            lastExportTime.value = nowMillis()
        }
        logInfo("未绑定用户的数据导入完成")
    }

    suspend fun purgeData(keepDays: Int) {
        platformRepo.updatePlatform(keepDays)
    }

    suspend fun clearOrphans() {
        // Rows without a user are deleted first. The null-user file directory is removed
        // afterwards, and an error there is only printed, so the deleted rows stay deleted.
        folderRepo.deleteUnbound()
        checkRepo.deleteUnbound()
        checkTempRepo.deleteUnbound()
        checkRecordRepo.deleteUnbound()
        taskRepo.deleteUnbound()
        noteRepo.deleteUnbound()
        focusRecordRepo.deleteUnbound()
        alarmRepo.deleteUnbound()
        fileRepo.deleteUnbound()
        try {
            val nullPath = fileDomain.fileDirFor(null)
            if (nullPath.pathExists()) {
                nullPath.deleteRecursively()
            }
        } catch (ex: Exception) {
            // 如果处理关联文件出错
            ex.printStackTrace()
        }
    }

    @Throws(FileNotFoundException::class)
    suspend fun exportJson(): String {
        // userId is null when no account is present, and that null is passed to every findAll.
        val userId = userFlow.first()?.userId
        val checkList = checkRepo.findAll(userId)
        val checkTempList = checkTempRepo.findAll(userId)
        val checkRecordList = checkRecordRepo.findAll(userId)
        val folderList = folderRepo.findAll(userId)
        val taskList = taskRepo.findAll(userId)
        val noteList = noteRepo.findAll(userId)
        val alarmList = alarmRepo.findAll(userId)
        val fileList = fileRepo.findAll(userId)
        val model = ExportDataModel(
            userId = userId,
            exportTime = Clock.System.now(),
            userInfo = null,
            checks = checkList,
            temps = checkTempList,
            records = checkRecordList,
            folders = folderList,
            tasks = taskList,
            notes = noteList,
            alarms = alarmList,
            files = fileList
        )
        val jsonStr = json.encodeToString(model)
        // The name follows the pattern WeCheckList_yyyy-MM-dd_HHmmss.json, based on the current
        // time.
        val name =
            "WeCheckList_${formatDate(nowMillis(), "yyyy-MM-dd_HHmmss")}.json"
        return saveTextToDocuments(name, jsonStr)
    }

    suspend fun countExportable(): ExportCounts = ExportCounts(
        check = checkRepo.countAll(),
        temp = checkTempRepo.countAll(),
        record = checkRecordRepo.countUnsynced(),
        folder = folderRepo.countFolders(),
        task = taskRepo.countTasks(),
        note = noteRepo.countNoteRows(),
        focus = focusRecordRepo.countAllRecords(),
        alarm = alarmRepo.countNullUserRows(),
        file = fileRepo.countNullUserRows()
    )

    // 逐个执行，出错的跳过；返回（总数，成功数）
    private suspend fun <T> forEachCounting(
        list: List<T>?,
        block: suspend (T) -> Unit,
    ): Pair<Int, Int> {
        // Runs every item even when some throw. Returns (total, successes); a null list gives (0,
        // 0). For example, 5 items with one failure give (5, 4).
        var successCount = 0
        list?.forEach {
            try {
                block(it)
                successCount++
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Pair(list?.size ?: 0, successCount)
    }
}
