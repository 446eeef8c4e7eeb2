/*
 * Builds a ResumeViewModel over real repositories on the test database, seeds one folder and one
 * trashed checklist, waits for the model's folder list to fill, and then resumes the checklist
 * into that folder. The use cases are given the same checks, folders and alarms objects the test
 * writes through, so the rows inserted here are the ones the model reads and changes. The last
 * checks read the stored row back to see its new parent and trash flag.
 */
package com.prileza.check.list.page.resume

import android.os.Looper
import app.DatabaseTest
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.ContentRepo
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
import app.check.SettingUseCase
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Resuming a trashed checklist: it is loaded by id and put back into the chosen folder. */
class ResumeViewModelTest : DatabaseTest() {

    @Test
    fun resumesTrashedChecklistIntoFolder() = runBlocking {
        val users = UserRepository()
        val settings = SettingsStore()
        val checks = NetworkMonitor(db)
        val folders = FolderRepository(db)
        val alarms = AlarmRepo(db)
        val folder = FolderEntity(folderTypeCode = FolderEntity.FolderType.Check.code, title = "Travel")
        folders.insertFolders(listOf(folder))
        // isTrashed = 1 marks the row as trashed; after resuming it must read 0.
        checks.insert(CheckEntity(id = "c1", title = "Packing", isTrashed = 1))
        val checkUseCase = CheckUseCase(
            users, settings, checks, CheckTempRepo(db), alarms, CheckRecordRepo(db), folders,
            ProfileRepository(users, alarms, settings),
        )
        val model = ResumeViewModel(
            checkUseCase,
            SettingUseCase(ContentRepo(db), settings, users),
            ExportUseCase(
                users, checks, CheckTempRepo(db), CheckRecordRepo(db), folders, TaskRepo(db),
                NoteRepoImpl(db), alarms, FileRepo(db), FocusRecordRepo(db), SimpleService(),
                FileDomain(users, FileRepo(db), settings),
            ),
        )
        // allFolderModel fills after construction, not inside it. Each of up to 50 rounds runs the
        // main looper's pending tasks and then waits 20 ms, about one second in all, and a round
        // does nothing once the list is non-empty. If the list is still empty afterwards, single()
        // below throws.
        repeat(50) {
            if (model.allFolderModel.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }

        model.loadCheckData("c1")
        val entity = model.checkEntity.value!!
        // single() throws unless the model lists exactly one folder, which here is the Travel
        // folder inserted above.
        model.resumeDeletedList(model.allFolderModel.single(), entity)

        val stored = checks.findById("c1")!!
        // Comparing pairs checks both fields in one assertion: parentId must equal the folder's id
        // and isTrashed must be 0.
        assertEquals(folder.id to 0, stored.parentId to stored.isTrashed)
        // With a null user id the trash listing must come back empty once c1 has been resumed.
        assertEquals(emptyList<CheckEntity>(), checks.listTrashedByUserId(null))
    }
}
