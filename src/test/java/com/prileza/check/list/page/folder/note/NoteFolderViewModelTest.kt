/*
 * Builds a note folder view model on real repositories over the test database, creates a folder
 * through it, and checks the folder both in storage and in the model's normal list. No sync or
 * fetch call runs between createFolder and the reads. The folder must be visible as soon as
 * createFolder returns.
 */
package com.prileza.check.list.page.folder.note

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
import app.check.NoteUseCase
import app.check.UserUseCase
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NoteFolderViewModelTest : DatabaseTest() {

    @Test
    fun createdFolderIsStoredAndListed() = runBlocking {
        val users = UserRepository()
        val settings = SettingsStore()
        val fileDomain = FileDomain(users, FileRepo(db), settings)
        val noteUseCase = NoteUseCase(NoteRepoImpl(db), FolderRepository(db), users, settings, fileDomain)
        val exportUseCase = ExportUseCase(
            users, NetworkMonitor(db), CheckTempRepo(db), CheckRecordRepo(db), FolderRepository(db), TaskRepo(db),
            NoteRepoImpl(db), AlarmRepo(db), FileRepo(db), FocusRecordRepo(db), SimpleService(), fileDomain,
        )
        val model = NoteFolderViewModel(UserUseCase(users, AppleReceiptRepo(db)), noteUseCase, exportUseCase)

        model.createFolder("Recipes")

        // Only Note folders with a null owner are read. The title filter checks that exactly one
        // Recipes row exists, whatever other folders are present.
        val stored = FolderRepository(db).getFolderList(null, FolderEntity.FolderType.Note)
        assertEquals(listOf("Recipes"), stored.filter { it.title == "Recipes" }.map { it.title })
        assertTrue(model.getNormalList().any { it.title == "Recipes" })
    }
}
