package com.prileza.check.list.page.main.task

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import app.DatabaseTest
import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.SettingsStore
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.check.FileDomain
import app.check.TaskUseCase
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TaskViewModelTest : DatabaseTest() {

    private fun taskUseCase(): TaskUseCase {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        return TaskUseCase(TaskRepo(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
    }

    @Test
    fun taskAddedInAFolderIsStoredAndListedThere() = runBlocking {
        val useCase = taskUseCase()
        val viewModel = TaskViewModel(useCase)
        useCase.createTaskFolder("Work")
        viewModel.refresh()
        val work = viewModel.taskFolderList.first { !it.isSystemFolder() }
        viewModel.currentFolderId.value = work.id

        val task = viewModel.createTask("Call mom", TaskEntity.Priority.NotEmergentNotImportant, null, false)

        assertEquals(work.id, useCase.queryTaskById(task.id)?.parentId)
        assertEquals(listOf(task.id), viewModel.currentFolder?.getTaskEntities()?.map { it.id })
        assertEquals(task.id, viewModel.taskListResultState.value?.value?.id)
    }

    @Test
    fun locatedTaskOpensItsFolderAndIsShown() {
        val useCase = taskUseCase()
        val viewModel = TaskViewModel(useCase)
        val (task, work) = runBlocking {
            useCase.createTaskFolder("Work")
            useCase.fetchTaskData()
            val work = useCase.getTaskFolderModelsList().first { !it.isSystemFolder() }
            useCase.createTask("Call mom", TaskEntity.Priority.NotEmergentNotImportant, null, false, work.id) to work
        }
        useCase.selectFolder(useCase.getTaskFolderModelsList().first().id)

        useCase.locateTask(task.id)
        // A running Compose UI sends the snapshot apply notifications that snapshotFlow needs;
        // here the test sends them.
        for (i in 0 until 200) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.taskListResultState.value != null) break
            Thread.sleep(10)
        }

        assertEquals(work.id, viewModel.currentFolderId.value)
        assertEquals(task.id, viewModel.taskListResultState.value?.value?.id)
    }
}
