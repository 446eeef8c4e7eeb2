/*
 * Moves a user's data between local storage and JSON. It imports an ExportDataModel item by item,
 * migrates a bundled legacy JSON under fresh ids, gives rows and files with no owner to the
 * signed-in account (or deletes them), writes the account's rows to a document and counts
 * ownerless rows. Every per-plan limit flow is derived from userRepository.userInfo, so each one
 * re-emits when the account changes. A successful importRecord, or an importUnboundData that
 * reassigned at least one row, stamps lastExportTime.
 */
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
import app.list.base.logInfo
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.NetworkMonitor
import app.alarm.CheckTempRepo
import app.alarm.FileRepo
import app.alarm.FocusRecordRepo
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.SimpleService
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.resources.Res
import app.util.copyFile
import app.util.deleteFile
import app.util.deleteRecursively
import app.util.formatDate
import app.util.generateUniqueName
import app.util.json
import app.util.listFiles
import app.util.nowMillis
import app.util.pathExists
import java.io.FileNotFoundException

/**
 * Delegates CoroutineScope to MainScope(), so any coroutine launched on this object runs on the
 * main dispatcher until the scope is cancelled.
 */
class ExportUseCase(
    private val userRepository: UserRepository,
    private val networkMonitor: NetworkMonitor,
    private val checkTempRepo: CheckTempRepo,
    private val checkRecordRepo: CheckRecordRepo,
    private val folderRepository: FolderRepository,
    private val taskRepo: TaskRepo,
    private val noteRepo: NoteRepoImpl,
    private val alarmRepo: AlarmRepo,
    private val fileRepo: FileRepo,
    private val focusRecordRepo: FocusRecordRepo,
    private val simpleService: SimpleService,
    private val fileDomain: FileDomain,
) : CoroutineScope by MainScope() {
    /**
     * Starts as null and is set to nowMillis() only by importRecord and importUnboundData, not by
     * exportJson.
     */
    val lastExportTime = MutableStateFlow<Long?>(null)

    // 用户相关
    private val userFlow: Flow<AccountInfo?> = userRepository.userInfo

    // Limits of the user's plan; storage is the capacity the server gives the account.
    private val userStatsFlow = userFlow.map { info ->
        (if (info?.isVip == true) UserStats.Vip else UserStats.Normal)
            .copy(duration = info?.capacity?.toLongOrNull() ?: 0L)
    }

    /**
     * A null account or a non-vip account selects UserStats.Normal, and a vip account selects
     * UserStats.Vip; these count flows expose fields of that chosen preset.
     */
    val checkCountFlow: Flow<Int> = userStatsFlow.map { it.checkCount }

    val taskCountFlow: Flow<Int> = userStatsFlow.map { it.taskCount }

    val noteCountFlow: Flow<Int> = userStatsFlow.map { it.noteCount }

    val folderCountFlow: Flow<Int> = userStatsFlow.map { it.folderCount }

    val alarmCountFlow: Flow<Int> = userStatsFlow.map { it.alarmCount }

    val focusCountFlow: Flow<Int> = userStatsFlow.map { it.focusCount }

    // 子任务个数
    val subtaskCountFlow: Flow<Int> = userStatsFlow.map { it.subtaskCount }

    /**
     * Comes from the account's capacity string: "500" gives 500L, while a null or non-numeric
     * capacity such as "abc" gives 0L.
     */
    val durationFlow: Flow<Long> = userStatsFlow.map { it.duration }

    // 平台相关信息
    val platformFlow: Flow<Int> = simpleService.keepDays.flow

    /**
     * Emits null while no account is present, which makes importUnboundData return early and
     * importRecord stamp a null owner.
     */
    private val fileStatusFlow: Flow<String?> = userFlow.map { it?.userId }

    /**
     * This uid, not userId, names the per-user file directory and the rebuilt folder ids in
     * importUnboundData.
     */
    private val fileProgressFlow: Flow<String?> = userFlow.map { it?.uid }

    // 导入 导出数据
    suspend fun importRecord(importDataModel: ExportDataModel): ImportResult {
        val userId = fileStatusFlow.first()
        // The model is prepared before any insert, and the current userId is assigned last so that
        // every imported row belongs to the signed-in account.
        importDataModel.resetRecord()
        importDataModel.clearIds()
        importDataModel.markImported()
        importDataModel.userId = userId

        // Each result field is a (total, succeeded) pair produced by forEachCounting.
        val result = ImportResult()

        // Items are written one at a time in single-element lists, so a row that throws is logged
        // and skipped without aborting the rest of that type or the types after it.
        result.checkResult = forEachCounting(importDataModel.checks) {
            networkMonitor.upsertAll(listOf(it))
        }
        result.tempResult = forEachCounting(importDataModel.temps) {
            checkTempRepo.update(it)
        }
        result.recordResult = forEachCounting(importDataModel.records) {
            checkRecordRepo.update(it)
        }
        result.folderResult = forEachCounting(importDataModel.folders) {
            folderRepository.insertFolders(listOf(it))
        }
        result.taskResult = forEachCounting(importDataModel.tasks) {
            taskRepo.insertTask(it)
        }
        result.noteResult = forEachCounting(importDataModel.notes) {
            noteRepo.insert(it)
        }
        result.alarmResult = forEachCounting(importDataModel.alarms) {
            alarmRepo.upsertAll(listOf(it))
        }
        result.fileResult = forEachCounting(importDataModel.files) {
            fileRepo.upsertAll(listOf(it))
        }

        // Reached even when some or all items failed; failures are visible only in the returned
        // counts.
        lastExportTime.value = nowMillis()
        return result
    }

    suspend fun migrateLegacyData() {
        // Throws RuntimeException when the bundled JSON decodes to null; a malformed file fails
        // inside decodeFromString instead.
        val legacy = Res.readBytes("files/pre.json").decodeToString()
        val parsed = json.decodeFromString<ExportDataModel?>(legacy)
            ?: throw RuntimeException("解析失败～")

        // 旧 id -> 新 id
        val folderIdMap = LinkedHashMap<String, String>()
        // Maps each old check, task and note id to its new id, so that folder contentJson can be
        // rewritten once all items are saved.
        val itemIdMap = LinkedHashMap<String, String>()

        parsed.folders?.forEach { folder ->
            try {
                // Only folders without a category get a new id; categorized folders keep theirs,
                // so their children keep the old parentId too.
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
                // The parent is remapped only when its folder was given a new id; otherwise the
                // original parentId stays.
                folderIdMap[check.parentId]?.let { check.parentId = it }

                networkMonitor.upsertAll(listOf(check))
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
                noteRepo.insert(note)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 文件夹内容里引用的旧 id 替换为新 id
        parsed.folders?.forEach { folder ->
            try {
                // Plain substring replacement in map insertion order: with {"a1" -> "x9"}, both
                // "a1" and "a12" in the content become "x9" and "x92".
                itemIdMap.forEach { (k, v) ->
                    if (!folder.contentJson.isNullOrEmpty())
                        folder.contentJson = folder.contentJson!!.replace(k, v)
                }
                // Folders are inserted only after the checks, tasks and notes they reference, and
                // only once their content holds the new ids.
                folderRepository.insertFolders(listOf(folder))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun importUnboundData() {
        logInfo("开始导入未绑定用户的数据")

        // Without both a userId and a uid the method returns silently, before the completion log.
        val userId = fileStatusFlow.first() ?: return
        val userKey = fileProgressFlow.first() ?: return

        // 未绑定用户的默认文件夹改用当前用户的 id 保存
        FolderCategory.entries.forEach { category ->
            FolderEntity.FolderType.entries.forEach { folderType ->
                val folder = folderRepository.getFolderByCategory(null, category.code, folderType.code)
                if (folder != null) {
                    // Every category × folder type pair that has an ownerless folder is saved
                    // again under an id built from the uid, type code and category code.
                    folder.id = buildFolderId(userKey, folderType.code, category.code)
                    folder.userId = userId
                    folderRepository.insertFolders(listOf(folder))
                }
            }
        }

        // One timestamp is shared by every reassignment call, so all rows moved in this pass carry
        // the same time.
        val time = nowMillis()
        val folderCount = folderRepository.setNullUserRow(userId, time)
        val checkCount = networkMonitor.setNullUserRow(userId, time)
        val tempCount = checkTempRepo.countByCheckIdSince(userId, time)
        val recordCount = checkRecordRepo.countByCheckIdSince(userId, time)
        val taskCount = taskRepo.setNullUserRow(userId, time)
        val noteCount = noteRepo.assignOrphansToUser(userId, time)
        // The !! throws NullPointerException if the repository returns null, which stops the
        // method before files are moved.
        val focusCount = focusRecordRepo.setNullUserRow(userId, time)!!
        val alarmCount = alarmRepo.setNullUserRow(userId, time)
        val fileCount = fileRepo.setNullUserRow(userId, time)

        try {
            // Files are moved by copying into the user's directory and then deleting the source; a
            // file whose copy or delete throws is logged and the loop continues.
            val nullPathDir = fileDomain.dirByUuid(null)
            val userDirPath = fileDomain.dirByUuid(userKey)
            if (nullPathDir.pathExists()) {
                listFiles(nullPathDir).forEach { file ->
                    try {
                        copyFile(file, userDirPath / file.name)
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

        // Example: if only two notes were reassigned, the sum is 2, so the timestamp is set; if
        // every count is 0 it is left unchanged.
        if (folderCount + checkCount + tempCount + recordCount + taskCount + noteCount +
            focusCount + alarmCount + fileCount > 0
        ) {
            lastExportTime.value = nowMillis()
        }
        logInfo("未绑定用户的数据导入完成")
    }

    suspend fun purgeData(keepDays: Int) {
        // Only stores the value in simpleService's keepDays setting, which platformFlow then
        // re-emits.
        simpleService.keepDays.update(keepDays)
    }

    suspend fun clearOrphans() {
        // Row deletion runs first; the ownerless file directory is removed afterwards, and a
        // failure there is only logged.
        folderRepository.deleteNullUserRows()
        networkMonitor.deleteNullUserRows()
        checkTempRepo.countAll()
        checkRecordRepo.countAll()
        taskRepo.deleteNullUserRow()
        noteRepo.deleteOrphans()
        focusRecordRepo.deleteNullUserRows()
        alarmRepo.deleteNullUserRow()
        fileRepo.deleteNullUserRows()
        try {
            val nullPath = fileDomain.dirByUuid(null)
            if (nullPath.pathExists()) {
                deleteRecursively(nullPath)
            }
        } catch (ex: Exception) {
            // 如果处理关联文件出错
            ex.printStackTrace()
        }
    }

    @Throws(FileNotFoundException::class)
    suspend fun exportJson(): String {
        // A missing account yields null, and that null is passed to every query below.
        val userId = userFlow.first()?.userId
        val checkList = networkMonitor.listByUserId(userId)
        val checkTempList = checkTempRepo.listByUserId(userId)
        val checkRecordList = checkRecordRepo.listRecords(userId)
        // Folder lists are fetched per FolderType and joined in the enum's declaration order.
        val folderList = FolderEntity.FolderType.entries.flatMap { folderRepository.getFolderList(userId, it) }
        val taskList = taskRepo.queryListByUserId(userId)
        val noteList = noteRepo.getActive(userId)
        val alarmList = alarmRepo.findListByUid(userId)
        val fileList = fileRepo.findFilesByKey(userId)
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
        // The name carries the current time formatted as yyyy-MM-dd_HHmmss, so exports made in
        // different seconds do not collide.
        val name =
            "WeCheckList_${nowMillis().formatDate("yyyy-MM-dd_HHmmss")}.json"
        // @Throws exposes FileNotFoundException to Java callers; the returned string is whatever
        // DocumentExporter.saveTextToDocuments returns.
        return DocumentExporter.saveTextToDocuments(name, jsonStr)
    }

    /**
     * Each count comes from the repository's own count query, mostly named for ownerless rows; the
     * !! on the focus count throws NullPointerException if that repository returns null.
     */
    suspend fun countExportable(): ExportCounts = ExportCounts(
        checklistCount = networkMonitor.countNullUserRows(),
        checklistRecordCount = checkTempRepo.countUnsynced(),
        checklistHistoryCount = checkRecordRepo.countUnsynced(),
        folderCount = folderRepository.countNullUserRows(),
        todoCount = taskRepo.countNullUserRows(),
        noteCount = noteRepo.countOrphans(),
        focusRecordCount = focusRecordRepo.countNullUserRows()!!,
        reminderCount = alarmRepo.countNullUserRows(),
        fileCount = fileRepo.countNullUserRows()
    )

    // 逐个执行，出错的跳过；返回（总数，成功数）
    private suspend fun <T> forEachCounting(
        list: List<T>?,
        block: suspend (T) -> Unit,
    ): Pair<Int, Int> {
        // A null list gives (0, 0); with five items where one throws, the result is (5, 4).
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
