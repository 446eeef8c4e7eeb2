/*
 * Inserts one row each for checks, tasks, notes and focus records straight into the test database.
 * It then checks that each main-tab view model lists exactly that row after refresh. It also
 * deletes through the focus and check view models and compares the lists with what stays stored. A
 * second test builds the main view model and selects a tab by name. Repositories are made fresh at
 * each use, but all wrap the same db, so each sees the others' writes.
 */
package com.prileza.check.list.page.main

import app.DatabaseTest
import app.alarm.AlarmRepo
import app.check.AnalyticsTracker
import app.check.FileNameHolder
import app.check.FocusSummaryStore
import app.check.SettingUseCase
import app.check.UserUseCase
import app.alarm.ContentRepo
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
import app.check.FileDomain
import app.check.FileUseCase
import app.check.FocusUseCase
import app.check.PlatformUseCase
import app.check.NoteUseCase
import app.check.TaskUseCase
import app.check.ProfileRepository
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.focus.FocusViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class MainTabsViewModelTest : DatabaseTest() {

    @Test
    fun eachTabListsTheStoredRows() = runBlocking {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val alarmRepo = AlarmRepo(db)
        val checkRepo = NetworkMonitor(db)
        val checkUseCase = CheckUseCase(
            userRepo, settings, checkRepo, CheckTempRepo(db), alarmRepo, CheckRecordRepo(db),
            FolderRepository(db), ProfileRepository(userRepo, alarmRepo, settings),
        )
        // Rows get fixed ids, so the lists below are compared by id. checkRepo, a NetworkMonitor,
        // takes the check row.
        val check = CheckEntity(id = "c1", title = "Pre-flight")
        checkRepo.insert(check)
        val task = TaskEntity(id = "t1", content = "Buy milk")
        TaskRepo(db).insertTask(task)
        val note = NoteEntity(id = "n1", content = "idea")
        NoteRepoImpl(db).insert(note)
        val record = FocusRecordEntity(id = "f1", title = "Reading")
        FocusRecordRepo(db).insertRecord(record)

        val checkViewModel = CheckViewModel(checkUseCase, checkRepo, userRepo)
        val taskViewModel = TaskViewModel(TaskUseCase(TaskRepo(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings)), FileUseCase(userRepo, settings, FileDomain(userRepo, FileRepo(db), settings)), userRepo)
        val noteViewModel = NoteViewModel(NoteRepoImpl(db), userRepo, NoteUseCase(NoteRepoImpl(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings)))
        val focusViewModel = FocusViewModel(FocusRecordRepo(db), userRepo, FocusUseCase(FocusRecordRepo(db), userRepo, SettingsStore(), FileDomain(userRepo, FileRepo(db), SettingsStore())), PlatformUseCase(SimpleService(), userRepo))
        // Each model reads the database only on refresh, so all four refresh calls come before the
        // asserts.
        checkViewModel.refresh()
        taskViewModel.refresh()
        noteViewModel.refresh()
        focusViewModel.refresh()

        assertEquals(listOf("c1"), checkViewModel.checkList.map { it.id })
        // Tasks are read through the current folder rather than a flat list. If there is no
        // current folder, the comparison fails against null.
        assertEquals(listOf("t1"), taskViewModel.currentFolder?.getTaskEntities()?.map { it.id })
        assertEquals(listOf("n1"), noteViewModel.noteList.map { it.id })
        assertEquals(listOf("f1"), focusViewModel.recordList.map { it.id })

        // After deletion through the model, its list is empty. The stored row f1 is still expected
        // from findRecordsByOwner(null).
        focusViewModel.deleteFocusRecordList(focusViewModel.recordList.toList())
        assertEquals(emptyList<FocusRecordEntity>(), focusViewModel.recordList.toList())
        assertEquals(listOf("f1"), FocusRecordRepo(db).findRecordsByOwner(null).orEmpty().map { it.id })

        // Check deletion is compared only against the view model's own list.
        checkViewModel.deleteChecks(checkViewModel.checkList.toList())
        assertEquals(emptyList<CheckEntity>(), checkViewModel.checkList.toList())
    }

    @Test
    fun tabSelectorSelectsByName() {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val viewModel = MainViewModel(
            userRepo, settings, SimpleService(), UserUseCase(userRepo, AppleReceiptRepo(db)),
            SettingUseCase(ContentRepo(db), settings, userRepo),
            FocusSummaryStore(userRepo, PlatformUseCase(SimpleService(), userRepo)), NetworkMonitor(db),
            AnalyticsTracker(), FileNameHolder(),
            NoteUseCase(NoteRepoImpl(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings)),
        )
        // Tabs are listed by name in the order Check, Note, Task, Clock. select takes one of those
        // names, and selectedTab holds it afterwards.
        assertEquals(listOf("Check", "Note", "Task", "Clock"), viewModel.tabItems.map { it.name })
        viewModel.tabSelector.select("Clock")
        assertEquals("Clock", viewModel.selectedTab.value)
    }
}
