/*
 * Runs TaskUseCase against the DatabaseTest database with a fresh UserRepository and settings. It
 * checks that a created task is stored with its content trimmed and that checking it off sets
 * checkedBool.
 */
package app.check

import app.DatabaseTest
import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.SettingsStore
import app.alarm.TaskRepo
import app.alarm.UserRepository
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class TaskUseCaseTest : DatabaseTest() {

    @Test
    fun createdTaskIsStoredAndCheckedOff() = runBlocking {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val useCase = TaskUseCase(TaskRepo(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))

        // The padded title is deliberate: the read-back below expects "Buy milk" with no spaces.
        val task = useCase.createTask(" Buy milk ", TaskEntity.Priority.NotEmergentNotImportant, null, false, null)
        assertEquals("Buy milk", useCase.queryTaskById(task.id)?.content)

        // Task data is loaded before checkTask acts on the task.
        useCase.fetchTaskData()
        useCase.checkTask(task)
        assertEquals(true, useCase.queryTaskById(task.id)?.checkedBool)
    }
}
