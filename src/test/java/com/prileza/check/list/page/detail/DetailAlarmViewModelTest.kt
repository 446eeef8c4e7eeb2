/*
 * Runs the record flow and the alarm flow through view models on a real StartDataBase under
 * Robolectric. setUp gives AppContext the application, fetches the database, and builds the
 * repositories and the CheckUseCase that both tests share; tearDown closes the database. The first
 * test saves a record from DetailViewModel and deletes it through RecordViewModel. The second test
 * creates an alarm in AlarmViewModel, finds it again from the checklist's DetailViewModel, and
 * then deletes it.
 */
package com.prileza.check.list.page.detail

import android.app.Application
import androidx.test.core.app.ApplicationProvider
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
import app.check.AlarmUseCase
import app.check.CheckUseCase
import app.check.ExportUseCase
import app.check.FileDomain
import app.check.ProfileRepository
import app.config.AppContext
import app.database.DataBaseProvider
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.AlarmContentModel
import com.prileza.check.list.page.alarm.AlarmViewModel
import com.prileza.check.list.page.record.RecordViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailAlarmViewModelTest {

    private lateinit var db: StartDataBase
    private lateinit var userRepo: UserRepository
    private lateinit var alarmRepo: AlarmRepo
    private lateinit var checkUseCase: CheckUseCase
    private lateinit var profileRepository: ProfileRepository

    @Before
    fun setUp() {
        // AppContext gets the Robolectric application before the database and the stores below are
        // created.
        AppContext.instance.setContext(ApplicationProvider.getApplicationContext<Application>())
        db = DataBaseProvider.getDataBase()
        userRepo = UserRepository()
        val settings = SettingsStore()
        alarmRepo = AlarmRepo(db)
        profileRepository = ProfileRepository(userRepo, alarmRepo, settings)
        checkUseCase = CheckUseCase(
            userRepo, settings, NetworkMonitor(db), CheckTempRepo(db), alarmRepo, CheckRecordRepo(db),
            FolderRepository(db), profileRepository,
        )
    }

    @After
    fun tearDown() {
        // Closes the database that setUp fetched, once after each test.
        db.close()
    }

    @Test
    fun savesRecordOfOpenedChecklistAndDeletesIt() = runBlocking {
        // The list's content is the empty JSON "{}"; the record saved below still takes the list's
        // title.
        val check = checkUseCase.createCheckList(null, "Pre-flight", "before take-off", "SimpleCheckContent", "{}")
        val detail = DetailViewModel(checkUseCase, CheckRecordRepo(db), CheckTempRepo(db), alarmRepo, userRepo)
        detail.loadCheckDetail(check.id)
        assertEquals(check.id, detail.checkEntity.value?.id)

        // saveRecord stores the remark and a mark time of 1_000 ms, and the model exposes the new
        // record's id in recordId.
        val record = detail.saveRecord("all good", 1_000L)
        assertEquals(record.id, detail.recordId.value)
        // Records are queried by checklist id, and exactly one must exist; its title is copied
        // from the list.
        val stored = checkUseCase.queryCheckRecord(check.id).single()
        assertEquals("all good", stored.contentRemark)
        assertEquals("Pre-flight", stored.title)
        assertEquals(1_000L, stored.markTime)

        val recordModel = RecordViewModel(checkUseCase)
        // deal loads the record into recordState, which the assertion reads.
        recordModel.deal(record.id)
        assertEquals(record.id, recordModel.recordState.value?.id)
        var finished = false
        // The flag is checked straight after commit returns, so the callback must have run by
        // then; the query that follows shows the record is gone.
        recordModel.commit(record.id) { finished = true }
        assertTrue(finished)
        assertTrue(checkUseCase.queryCheckRecord(check.id).isEmpty())
    }

    @Test
    fun storesAlarmForChecklistAndDeletesIt() = runBlocking {
        val check = checkUseCase.createCheckList(null, "Evening", "", "SimpleCheckContent", "{}")
        // The ExportUseCase is built here only because AlarmViewModel takes one.
        val exportUseCase = ExportUseCase(
            userRepo, NetworkMonitor(db), CheckTempRepo(db), CheckRecordRepo(db), FolderRepository(db), TaskRepo(db),
            NoteRepoImpl(db), alarmRepo, FileRepo(db), FocusRecordRepo(db), SimpleService(), FileDomain(userRepo, FileRepo(db), SettingsStore()),
        )
        val model = AlarmViewModel(AlarmUseCase(SettingsStore(), alarmRepo, profileRepository), checkUseCase, userRepo, exportUseCase)

        // AlarmContentModel ties the alarm to the checklist through the list's id and the kind
        // "check".
        val alarm = model.createAlarm(0, 5_000L, true, AlarmContentModel(check.id, "check"))
        // refresh reloads model.alarms; the list is read only after it runs.
        model.refresh()
        assertEquals(listOf(alarm.id), model.alarms.map { it.id })
        // loadTarget resolves the alarm back to its checklist through that target.
        assertEquals(check.id, model.loadTarget(model.alarms.single())?.id)
        // The checklist's page finds the alarm by its target.
        val detail = DetailViewModel(checkUseCase, CheckRecordRepo(db), CheckTempRepo(db), alarmRepo, userRepo)
        detail.loadCheckDetail(check.id)
        assertEquals(listOf(alarm.id), detail.alarms.map { it.id })

        // deleteAlarms receives a copy of the alarms currently listed.
        model.deleteAlarms(model.alarms.toList())
        model.refresh()
        assertTrue(model.alarms.isEmpty())
        // The row may stay in the table with isDelete set, so the check passes when the row is
        // missing or its isDelete is anything other than 0.
        assertNull(alarmRepo.findByUid(alarm.id)?.takeIf { it.isDelete == 0 })
    }
}
