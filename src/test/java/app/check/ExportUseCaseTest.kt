package app.check

import app.DatabaseTest
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.FileRepo
import app.alarm.FocusRecordRepo
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.NoteRepoImpl
import app.alarm.SettingsStore
import app.alarm.SimpleService
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.api.AccountInfo
import app.util.json
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** Data export: the JSON file holds the rows, and importing it gives them to the signed-in user. */
class ExportUseCaseTest : DatabaseTest() {

    @Test
    fun exportedFileImportsBackForTheSignedInUser() = runBlocking {
        val users = UserRepository()
        val checks = NetworkMonitor(db)
        val tasks = TaskRepo(db)
        checks.insert(CheckEntity(id = "c1", title = "Packing"))
        tasks.insertTask(TaskEntity(id = "t1", content = "Buy tape"))
        val useCase = ExportUseCase(
            users, checks, CheckTempRepo(db), CheckRecordRepo(db), FolderRepository(db), tasks,
            NoteRepoImpl(db), AlarmRepo(db), FileRepo(db), FocusRecordRepo(db), SimpleService(),
            FileDomain(users, FileRepo(db), SettingsStore()),
        )

        val path = useCase.exportJson()
        assertTrue(File(path).name.matches(Regex("WeCheckList_\\d{4}-\\d{2}-\\d{2}_\\d{6}\\.json")))
        val model = json.decodeFromString<ExportDataModel>(File(path).readText())
        assertEquals(listOf("Packing"), model.checks!!.map { it.title })
        assertEquals(listOf("Buy tape"), model.tasks!!.map { it.content })

        // As on a new device: the rows are gone, and someone is signed in.
        checks.deleteNullUserRows()
        tasks.deleteNullUserRow()
        users.save(AccountInfo(userId = "u1", uid = "uid1", logined = true))
        val result = useCase.importRecord(model)
        assertEquals(1 to 1, result.checkResult)
        assertEquals(1 to 1, result.taskResult)
        assertEquals(listOf("Packing"), checks.listByUserId("u1").map { it.title })
        assertEquals(listOf("Buy tape"), tasks.queryListByUserId("u1").map { it.content })
    }
}
