/*
 * Wires AlarmViewModel by hand from repositories over DatabaseTest's db, creates a check list,
 * then an alarm for it one hour ahead. It checks the stored row and the PendingIntent held by
 * Robolectric's AlarmManager. Scheduling goes through AlarmListenerHolder.alarmListener, set at
 * test start to AlarmScheduler.schedule. scheduledAfterIdle drains the main looper until the alarm
 * shows.
 */
package com.prileza.check.list.page.alarm

import android.app.AlarmManager
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import alarm.AlarmScheduler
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
import app.check.AlarmListenerHolder
import app.check.AlarmUseCase
import app.check.CheckUseCase
import app.check.ExportUseCase
import app.check.FileDomain
import app.check.ProfileRepository
import app.util.nowMillis
import com.prileza.check.list.domain.room.po.AlarmContentModel
import com.prileza.check.list.domain.room.po.AlarmTargetType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AlarmViewModelTest : DatabaseTest() {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    // Runs the main-thread work the repository launches until the alarm manager shows the wanted count.
    private fun scheduledAfterIdle(count: Int): List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> {
        val manager = shadowOf(context.getSystemService(AlarmManager::class.java))
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (manager.scheduledAlarms.size == count) return manager.scheduledAlarms
            Thread.sleep(20)
        }
        return manager.scheduledAlarms
    }

    @Test
    fun savedAlarmIsStoredAndScheduled() = runBlocking {
        // The hand-over CheckApplication sets up at start.
        AlarmListenerHolder.alarmListener = { AlarmScheduler.schedule(context, it) }
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val alarmRepo = AlarmRepo(db)
        // Each use case is given the same user repository, settings store and alarm repository, so
        // they share state.
        val profile = ProfileRepository(userRepo, alarmRepo, settings)
        val checkUseCase = CheckUseCase(
            userRepo, settings, NetworkMonitor(db), CheckTempRepo(db), alarmRepo, CheckRecordRepo(db),
            FolderRepository(db), profile,
        )
        val check = checkUseCase.createCheckList(null, "Morning", "", "SimpleCheckContent", "{}")
        val exportUseCase = ExportUseCase(
            userRepo, NetworkMonitor(db), CheckTempRepo(db), CheckRecordRepo(db), FolderRepository(db), TaskRepo(db),
            NoteRepoImpl(db), alarmRepo, FileRepo(db), FocusRecordRepo(db), SimpleService(), FileDomain(userRepo, FileRepo(db), settings),
        )
        val model = AlarmViewModel(AlarmUseCase(settings, alarmRepo, profile), checkUseCase, userRepo, exportUseCase)

        // 3_600_000 ms puts the alarm one hour ahead; its content points at the new list with the
        // Check target type.
        val alarm = model.createAlarm(null, nowMillis() + 3_600_000, true, AlarmContentModel(check.id, AlarmTargetType.Check.value))

        // The stored row keeps the target type from the content model.
        assertEquals(AlarmTargetType.Check.value, alarmRepo.findByUid(alarm.id)?.targetType)
        // single() needs exactly one scheduled alarm; savedIntent is the Intent inside its
        // PendingIntent.
        val fired = shadowOf(scheduledAfterIdle(1).single().operation).savedIntent
        // The fired intent carries the alarm's id as "alarmId" and the list's id as "id".
        assertEquals(alarm.id, fired.getStringExtra("alarmId"))
        assertEquals(check.id, fired.getStringExtra("id"))
    }
}
