/*
 * Builds a task folder view model on real repositories over the test database, creates a folder
 * through it, and checks the folder in storage and in the model's normal list. The task use case
 * is shared by the model and the test, which loads task data through it before the folder is
 * created.
 */
package com.prileza.check.list.page.folder.task

import app.DatabaseTest
import app.alarm.AlarmRepo
import app.alarm.AppleReceiptRepo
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
import app.check.ExportUseCase
import app.check.FileDomain
import app.check.TaskUseCase
import app.check.UserUseCase
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TaskFolderViewModelTest : DatabaseTest() {

    @Test
    fun createdFolderIsStoredAndListed() = runBlocking {
        val users = UserRepository()
        val settings = SettingsStore()
        val fileDomain = FileDomain(users, FileRepo(db), settings)
        val taskUseCase = TaskUseCase(TaskRepo(db), FolderRepository(db), users, settings, fileDomain)
        val exportUseCase = ExportUseCase(
            users, NetworkMonitor(db), CheckTempRepo(db), CheckRecordRepo(db), FolderRepository(db), TaskRepo(db),
            NoteRepoImpl(db), AlarmRepo(db), FileRepo(db), FocusRecordRepo(db), SimpleService(), fileDomain,
        )
        val model = TaskFolderViewModel(UserUseCase(users, AppleReceiptRepo(db)), taskUseCase, exportUseCase)
        // Task data is fetched once, before createFolder. The new folder must then show in
        // getNormalList without another fetch.
        taskUseCase.fetchTaskData()

        model.createFolder("Errands")

        // Only Task folders with a null owner are read, and filtering by title checks for exactly
        // one Errands row.
        val stored = FolderRepository(db).getFolderList(null, FolderEntity.FolderType.Task)
        assertEquals(listOf("Errands"), stored.filter { it.title == "Errands" }.map { it.title })
        assertTrue(model.getNormalList().any { it.title == "Errands" })
        // TaskUseCase is a coroutine scope, and cancelling it stops its coroutines when the test
        // ends.
        taskUseCase.cancel()
    }
}
