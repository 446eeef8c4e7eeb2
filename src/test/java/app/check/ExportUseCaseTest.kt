/*
 * Writes rows through five repositories, exports them to a JSON file, clears them and imports the
 * file for a signed-in user. The export's file name and decoded model are checked first; then the
 * rows are removed as on a new device and the import must hand every kind back under user "u1".
 */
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
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.FileEntity
import com.prileza.check.list.domain.room.po.NoteEntity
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
        val notes = NoteRepoImpl(db)
        val alarms = AlarmRepo(db)
        val files = FileRepo(db)
        // These rows are inserted without a userId, as data kept before any sign-in.
        checks.insert(CheckEntity(id = "c1", title = "Packing"))
        tasks.insertTask(TaskEntity(id = "t1", content = "Buy tape"))
        notes.insert(NoteEntity(id = "n1", content = "Gate 4"))
        alarms.upsertAll(listOf(AlarmEntity(id = "a1", targetId = "c1", contentType = "", contentJson = "")))
        files.upsertAll(listOf(FileEntity(id = "f1", name = "ticket.png")))
        val useCase = ExportUseCase(
            users, checks, CheckTempRepo(db), CheckRecordRepo(db), FolderRepository(db), tasks,
            notes, alarms, files, FocusRecordRepo(db), SimpleService(),
            FileDomain(users, FileRepo(db), SettingsStore()),
        )

        val path = useCase.exportJson()
        // The file name is WeCheckList_, a date, an underscore, six digits and .json.
        assertTrue(File(path).name.matches(Regex("WeCheckList_\\d{4}-\\d{2}-\\d{2}_\\d{6}\\.json")))
        // The file is decoded with the program's own json instance into the same model the import
        // takes.
        val model = json.decodeFromString<ExportDataModel>(File(path).readText())
        assertEquals(listOf("Packing"), model.checks!!.map { it.title })
        assertEquals(listOf("Buy tape"), model.tasks!!.map { it.content })

        // As on a new device: the rows are gone, and someone is signed in.
        checks.deleteNullUserRows()
        tasks.deleteNullUserRow()
        notes.deleteOrphans()
        alarms.deleteNullUserRow()
        files.deleteNullUserRows()
        // The account the import assigns rows to: user id "u1", signed in.
        users.save(AccountInfo(userId = "u1", uid = "uid1", logined = true))
        val result = useCase.importRecord(model)
        // With one checklist and one task in the file, each result pair must be 1 to 1.
        assertEquals(1 to 1, result.checkResult)
        assertEquals(1 to 1, result.taskResult)
        assertEquals(listOf("Packing"), checks.listByUserId("u1").map { it.title })
        assertEquals(listOf("Buy tape"), tasks.queryListByUserId("u1").map { it.content })
        assertEquals(listOf("Gate 4"), notes.getActive("u1").map { it.content })
        // The alarm keeps its target "c1", the imported checklist's id.
        assertEquals(listOf("c1"), alarms.findListByUid("u1").map { it.targetId })
        assertEquals(listOf("ticket.png"), files.findFilesByKey("u1").map { it.name })
    }
}
