/*
 * Checks that a task created and synced on one install can be fetched, synced and read back by id
 * on a second install. Each install is a TaskUseCase over its own database file with fresh
 * settings, and both share the UserRepository from the Koin graph, so the one signIn links them.
 * The first install must sync before the second fetches.
 */
package app.check

import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.SettingsStore
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.api.BackendTest
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext

class TaskSyncTest : BackendTest() {

    /** The task use case of one install, on its own database. */
    private fun install(name: String): TaskUseCase {
        val db = openDatabase(name)
        val userRepo = GlobalContext.get().get<UserRepository>()
        val settings = SettingsStore()
        // FileDomain gets the same user repository and settings as the use case, so both see one
        // signed-in user.
        return TaskUseCase(TaskRepo(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
    }

    @Test
    fun taskWrittenOnOneInstallArrivesOnAnother() = runBlocking {
        signIn("tasks@example.com")
        val first = install("a.db")
        val task = first.createTask("Renew passport", TaskEntity.Priority.NotEmergentNotImportant, null, false, null)
        first.syncTasks()

        val second = install("b.db")
        // fetchTaskData runs before syncTasks, so the second install loads its local data before
        // it pulls the first install's task.
        second.fetchTaskData()
        second.syncTasks()
        assertEquals("Renew passport", second.queryTaskById(task.id)?.content)
    }
}
