/*
 * Seeds one checklist and one note that have no user and saves a signed-in account. It then drives
 * BindViewModel through an ExportUseCase built on the shared `db` from DatabaseTest.
 * fetchUnbindData has to run before nullUserSummery is read. bindData then hands both rows to user
 * "u1" and brings the summary back to zero.
 */
package com.prileza.check.list.page.bind

import app.DatabaseTest
import app.alarm.AlarmRepo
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
import app.api.AccountInfo
import app.check.ExportUseCase
import app.check.FileDomain
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Binding local data: rows made before signing in are counted, then given to the signed-in user. */
class BindViewModelTest : DatabaseTest() {

    @Test
    fun unboundRowsAreCountedAndBoundToTheSignedInUser() = runBlocking {
        val users = UserRepository()
        val checks = NetworkMonitor(db)
        val notes = NoteRepoImpl(db)
        // Rows inserted without a user id are the ones fetchUnbindData counts, so this checklist
        // and this note give one of each kind.
        checks.insert(CheckEntity(id = "c1", title = "Before login"))
        notes.insert(NoteEntity(id = "n1", content = "offline note"))
        // The signed-in account has userId "u1", which makes it the owner bindData assigns; the
        // queries at the end look the rows up by that id.
        users.save(AccountInfo(userId = "u1", uid = "uid1", logined = true))
        val model = BindViewModel(
            ExportUseCase(
                users, checks, CheckTempRepo(db), CheckRecordRepo(db), FolderRepository(db), TaskRepo(db),
                notes, AlarmRepo(db), FileRepo(db), FocusRecordRepo(db), SimpleService(),
                FileDomain(users, FileRepo(db), SettingsStore()),
            )
        )

        model.fetchUnbindData()
        val summary = model.nullUserSummery.value!!
        // One checklist and one note are expected, and totalCount() comes to 1 + 1 = 2 because
        // these are the only unbound rows.
        assertEquals(1 to 1, summary.checklistCount to summary.noteCount)
        assertEquals(2, summary.totalCount())

        // bindData also refreshes the summary, so reading it straight after gives 0, while both
        // rows are now listed under "u1".
        model.bindData()
        assertEquals(0, model.nullUserSummery.value!!.totalCount())
        assertEquals(listOf("c1"), checks.listByUserId("u1").map { it.id })
        assertEquals(listOf("n1"), notes.getActive("u1").map { it.id })
    }
}
