/*
 * Builds a check folder view model on real repositories over the test database, creates a folder
 * through it, and checks that the folder is both stored and listed. The check use case and the
 * export use case each get their own repository instances on the same db, so the two share state
 * only through the database. createFolder is followed by syncFolderData before the model's lists
 * are read.
 */
package com.prileza.check.list.page.folder.check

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
import app.check.CheckUseCase
import app.check.ExportUseCase
import app.check.FileDomain
import app.check.ProfileRepository
import app.check.UserUseCase
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CheckFolderViewModelTest : DatabaseTest() {

    @Test
    fun createdFolderIsStoredAndListed() = runBlocking {
        val users = UserRepository()
        val settings = SettingsStore()
        val alarmRepo = AlarmRepo(db)
        val checkUseCase = CheckUseCase(
            users, settings, NetworkMonitor(db), CheckTempRepo(db), alarmRepo, CheckRecordRepo(db),
            FolderRepository(db), ProfileRepository(users, alarmRepo, settings),
        )
        val fileDomain = FileDomain(users, FileRepo(db), settings)
        val exportUseCase = ExportUseCase(
            users, NetworkMonitor(db), CheckTempRepo(db), CheckRecordRepo(db), FolderRepository(db), TaskRepo(db),
            NoteRepoImpl(db), alarmRepo, FileRepo(db), FocusRecordRepo(db), SimpleService(), fileDomain,
        )
        val model = CheckFolderViewModel(UserUseCase(users, AppleReceiptRepo(db)), checkUseCase, exportUseCase)

        model.createFolder("Travel")
        model.syncFolderData()

        // Rows are read with a null owner and the Check folder type, then filtered by title, so
        // other folders such as the default one do not affect the check. Exactly one Travel row
        // must exist.
        val stored = FolderRepository(db).getFolderList(null, FolderEntity.FolderType.Check)
        assertEquals(listOf("Travel"), stored.filter { it.title == "Travel" }.map { it.title })
        // The normal list must also hold the new folder after the sync.
        assertTrue(model.getNormalList().any { it.title == "Travel" })
        // The model's full folder list should begin with the default folder.
        assertTrue(model.getAllFolder().first().isDefaultFolder())
        // CheckUseCase is a coroutine scope, so cancelling it ends its coroutines together with
        // the test.
        checkUseCase.cancel()
    }
}
