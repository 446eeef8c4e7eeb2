/*
 * Builds sync channels for checklist records, tasks, notes, checklists and folders, each wired to
 * a repository and a backend sync call, and runs them on two installs of one account. The first
 * install sends its rows; the second sends with nothing pending and gets them back from the
 * backend; a later change on the second goes back to the first. Each channel's last argument
 * adapts a sync call to the channel, and a null reply becomes an empty response.
 */
package app.check

import app.api.BackendTest
import app.alarm.CheckRecordRepo
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.NoteRepoImpl
import app.alarm.SettingsStore
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.api.SyncDataResponse
import app.api.appxCheckRecordSync
import app.api.appxCheckSync
import app.api.appxFolderSync
import app.api.appxEmailVerifyCode
import app.api.appxEmailVerifyCodeLogin
import app.api.appxNoteSync
import app.api.appxTaskSync
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

class SyncChannelTest : BackendTest() {

    @Test
    fun recordTaskAndNoteWrittenOnOneInstallArriveOnAnother() = runBlocking {
        // The user and settings are shared by every channel; only the repository changes between
        // installs.
        val userRepo = GlobalContext.get().get<UserRepository>()
        val settings = SettingsStore()
        val email = "sync@example.com"
        appxEmailVerifyCode(email)
        val info = appxEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!)!!
        // Saving the login makes this account the one the channels sync for.
        GlobalContext.get().get<UserUseCase>().saveUserInfo(info)
        val userId = info.userId!!

        // The list argument, when given, receives rows the channel gets from the backend.
        fun taskSync(repo: TaskRepo, list: MutableList<TaskEntity>?) = SyncChannel(
            "待办项", userRepo, settings, repo, TaskEntity::class, null, list, {},
        ) { req, time, _ -> appxTaskSync(time, req) ?: SyncDataResponse() }

        fun noteSync(repo: NoteRepoImpl) = SyncChannel(
            "笔记", userRepo, settings, repo, NoteEntity::class, null, null, {},
        ) { req, time, _ -> appxNoteSync(time, req) ?: SyncDataResponse() }

        fun recordSync(repo: CheckRecordRepo) = SyncChannel(
            "清单记录", userRepo, settings, repo, CheckRecordEntity::class, null, null, {},
        ) { req, time, _ -> appxCheckRecordSync(time, req) ?: SyncDataResponse() }

        val dbA = openDatabase("a.db")
        val task = TaskEntity(userId = userId, content = "Buy milk")
        val note = NoteEntity(userId = userId, content = "Gate code 4711")
        val record = CheckRecordEntity(userId = userId, checkId = "pre-flight", title = "Fuel checked")
        // apply runs the write and yields the repository for the channel.
        val tasksA = TaskRepo(dbA).apply { insertTask(task) }
        val notesA = NoteRepoImpl(dbA).apply { insert(note) }
        val recordsA = CheckRecordRepo(dbA).apply { upsertAll(listOf(record)) }
        // Each kind is sent once from the first install.
        taskSync(tasksA, null).send()
        noteSync(notesA).send()
        recordSync(recordsA).send()
        // Accepted rows count as pushed on the first install.
        assertEquals(task.updateTime, tasksA.findByIds(listOf(task.id)).single().pushTime)
        // Asked for up to 10 rows, the first install has no unsynced task left.
        assertTrue(tasksA.getUnsynced(userId, null, 10).isEmpty())

        val dbB = openDatabase("b.db")
        val tasksB = TaskRepo(dbB)
        val shownTasks = mutableListOf<TaskEntity>()
        // The second install has no tasks, so its send only pulls; shownTasks receives the pulled
        // rows.
        taskSync(tasksB, shownTasks).send()
        noteSync(NoteRepoImpl(dbB)).send()
        val recordsB = CheckRecordRepo(dbB)
        recordSync(recordsB).send()

        val taskB = tasksB.findByIds(listOf(task.id)).single()
        assertEquals("Buy milk", taskB.content)
        assertEquals(listOf(task.id), shownTasks.map { it.id })
        // Pulled rows are not sent again: nothing is unsynced on the second install.
        assertTrue(tasksB.getUnsynced(userId, null, 10).isEmpty())
        assertEquals("Gate code 4711", NoteRepoImpl(dbB).findByIds(listOf(note.id)).single().content)
        assertEquals("Fuel checked", recordsB.findByIds(listOf(record.id)).single().title)

        // A delete on the second install reaches the first.
        tasksB.updateEntities(listOf(taskB.copy(isDelete = 1, updateTime = taskB.updateTime!! + 1)))
        // The second install sends first, so the backend has the delete when the first install
        // syncs.
        taskSync(tasksB, null).send()
        taskSync(tasksA, null).send()
        // The first install now holds the row marked isDelete 1.
        assertEquals(1, tasksA.findByIds(listOf(task.id)).single().isDelete)
    }

    @Test
    fun checklistAndFolderWrittenOnOneInstallArriveOnAnother() = runBlocking {
        val userRepo = GlobalContext.get().get<UserRepository>()
        val settings = SettingsStore()
        val email = "checks@example.com"
        appxEmailVerifyCode(email)
        val info = appxEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!)!!
        GlobalContext.get().get<UserUseCase>().saveUserInfo(info)
        val userId = info.userId!!
        // Folders sync per type; the task type's code goes both to the channel and to the folder
        // sync call.
        val taskType = FolderEntity.FolderType.Task.code

        fun checkSync(repo: NetworkMonitor) = SyncChannel(
            "清单", userRepo, settings, repo, CheckEntity::class, null, null, {},
        ) { req, time, _ -> appxCheckSync(time, req) ?: SyncDataResponse() }

        fun folderSync(repo: FolderRepository) = SyncChannel(
            "待办项文件夹", userRepo, settings, repo, FolderEntity::class, taskType, null, {},
        ) { req, time, _ -> appxFolderSync(taskType, time, req) ?: SyncDataResponse() }

        val dbA = openDatabase("a.db")
        val check = CheckEntity(userId = userId, title = "Pre-flight")
        val folder = FolderEntity(userId = userId, folderTypeCode = taskType, title = "Errands")
        val checksA = NetworkMonitor(dbA).apply { insert(check) }
        val foldersA = FolderRepository(dbA).apply { insertFolders(listOf(folder)) }
        checkSync(checksA).send()
        folderSync(foldersA).send()
        assertTrue(checksA.getUnsynced(userId, null, 10).isEmpty())
        // Folders are checked for unsynced rows within the task type.
        assertTrue(foldersA.getUnsynced(userId, taskType, 10).isEmpty())

        val dbB = openDatabase("b.db")
        val checksB = NetworkMonitor(dbB)
        val foldersB = FolderRepository(dbB)
        // Only pulls, as the second database starts empty.
        checkSync(checksB).send()
        folderSync(foldersB).send()
        assertEquals("Pre-flight", checksB.findById(check.id)!!.title)
        // The second install lists exactly the one task folder, by this user's id.
        assertEquals(listOf("Errands"), foldersB.getFolderList(userId, FolderEntity.FolderType.Task).map { it.title })
    }
}
