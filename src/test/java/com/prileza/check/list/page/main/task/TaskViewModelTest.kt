/*
 * Tests TaskViewModel and TaskUseCase over the test database; both post work to the main looper,
 * so Robolectric's shadow looper is idled to let queued work run. The view model wraps the same
 * use case instance, so a folder chosen or a task located through the use case shows in the view
 * model's state. After each test both scopes are cancelled before the looper is drained.
 */
package com.prileza.check.list.page.main.task

import android.os.Looper
import app.DatabaseTest
import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.SettingsStore
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.check.FileDomain
import app.check.FileUseCase
import app.check.TaskUseCase
import com.prileza.check.list.domain.room.po.TaskEntity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TaskViewModelTest : DatabaseTest() {

    private val userRepo = UserRepository()
    private val settings = SettingsStore()
    /**
     * Lazy, so each test makes its use case on first use and the view model below wraps that same
     * instance.
     */
    private val useCase by lazy {
        TaskUseCase(TaskRepo(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
    }
    private val viewModel by lazy { TaskViewModel(useCase, FileUseCase(userRepo, settings, FileDomain(userRepo, FileRepo(db), settings)), userRepo) }

    /** Stops what the view model and the use case still run on the main thread. */
    @After
    fun stopScopes() {
        // Cancels both scopes, then drains the main looper so no queued work is left over for the
        // next test.
        viewModel.viewModelScope.cancel()
        useCase.cancel()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun taskAddedIsStoredAndListed() = runBlocking {
        // refresh loads the folders, so the view model has a current folder when the task is
        // created.
        viewModel.refresh()

        val task = viewModel.createTask("Call mom", TaskEntity.Priority.NotEmergentNotImportant, null, false)

        // The "all tasks" folder is shown, a system folder, so the task gets no folder of its own.
        assertEquals(null, useCase.queryTaskById(task.id)?.parentId)
        assertEquals(listOf(task.id), viewModel.currentFolder?.getTaskEntities()?.map { it.id })
        // The inner value of the result state is the task just created.
        assertEquals(task.id, viewModel.taskListResultState.value?.value?.id)
    }

    @Test
    fun locatedTaskOpensItsFolderAndIsShown() {
        val task = runBlocking {
            // fetchTaskData loads the data before createTask and getTaskFolderModelsList read it.
            useCase.fetchTaskData()
            useCase.createTask("Call mom", TaskEntity.Priority.NotEmergentNotImportant, null, false, null)
        }
        val folders = useCase.getTaskFolderModelsList()
        // Selects the first folder; the assertion below shows locateTask then moves the view model
        // to the task's folder.
        useCase.selectFolder(folders.first().id)

        useCase.locateTask(task.id)
        // locateTask completes on the main looper: idle it up to 200 times, 10 ms apart (about two
        // seconds), until a selected task appears.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (useCase.selectedTaskState.value != null) break
            Thread.sleep(10)
        }

        // A task with no folder is located in the default folder.
        assertEquals(folders.first { it.isUnclassifiedFolder() }.id, viewModel.currentFolderId.value)
        assertEquals(task.id, useCase.selectedTaskState.value?.id)
    }
}
