/*
 * Seeds one trashed checklist and one check-type folder in the test database, then drives
 * RecycleCheckViewModel with refresh and restoreSuspend. The repository built as NetworkMonitor
 * stores the CheckEntity rows, and the same instance backs both the view model and CheckUseCase,
 * so after the restore the model's list and the database can be compared.
 */
package com.prileza.check.list.page.recycle

import app.DatabaseTest
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.UserRepository
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.SettingsStore
import app.check.CheckUseCase
import app.check.ProfileRepository
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.page.recycle.check.RecycleCheckViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The recycle bin's checklist tab: a trashed checklist is restored into a chosen folder. */
class RecycleCheckViewModelTest : DatabaseTest() {

    @Test
    fun trashedCheckListIsRestoredIntoAFolder() = runBlocking {
        val checks = NetworkMonitor(db)
        val folders = FolderRepository(db)
        checks.insert(CheckEntity(id = "c1", title = "Camping", isTrashed = 1))
        folders.insertFolders(listOf(FolderEntity(id = "f1", folderTypeCode = FolderEntity.FolderType.Check.code, title = "Trips")))

        val users = UserRepository()
        val settings = SettingsStore()
        val alarms = AlarmRepo(db)
        // CheckUseCase is built from the same users, settings, alarms, checks and folders
        // instances the view model receives.
        val checkUseCase = CheckUseCase(users, settings, checks, CheckTempRepo(db), alarms, CheckRecordRepo(db), folders, ProfileRepository(users, alarms, settings))
        val model = RecycleCheckViewModel(checks, folders, users, checkUseCase)
        model.refresh()
        // refresh loads the trashed checklist into checkList.
        assertEquals(listOf("c1"), model.checkList.map { it.id })

        // Restores every listed item into Trips, the folder picked by id from the model's folders.
        model.restoreSuspend(model.checkList.toList(), model.folders.single { it.id == "f1" })
        // Restored items leave the bin's list without another refresh.
        assertEquals(emptyList<String>(), model.checkList.map { it.id })
        val restored = checks.findById("c1")!!
        // The restore both moves the checklist into f1 and clears isTrashed.
        assertEquals("f1" to 0, restored.parentId to restored.isTrashed)
        // With a null user, listByUserId now returns it among the active checklists.
        assertEquals(listOf("c1"), checks.listByUserId(null).map { it.id })
    }
}
