/*
 * Builds FocusViewModel by hand over the DatabaseTest database, with a FocusUseCase wired to
 * FocusRecordRepo on the same db, and checks what saveRecord writes. Each test sets clockStorage
 * fields, then calls start, stop and saveRecord in that order, and reads the result from the
 * repository or from the view model's recordList. Elapsed time is faked by moving startTime back
 * instead of waiting.
 */
package com.prileza.check.list.page.main.focus

import app.DatabaseTest
import app.alarm.FileRepo
import app.alarm.FocusRecordRepo
import app.alarm.SettingsStore
import app.alarm.SimpleService
import app.alarm.UserRepository
import app.check.FileDomain
import app.check.FocusUseCase
import app.check.PlatformUseCase
import app.focus.sheet2.ClockState
import app.focus.sheet2.ClockTab
import com.prileza.check.list.domain.room.po.FocusSimpleContent
import com.prileza.check.list.domain.room.po.content
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FocusViewModelTest : DatabaseTest() {

    @Test
    fun startedAndStoppedSessionIsStoredAsFocusRecord() = runBlocking {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val useCase = FocusUseCase(FocusRecordRepo(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
        val viewModel = FocusViewModel(FocusRecordRepo(db), userRepo, useCase, PlatformUseCase(SimpleService(), userRepo))

        // Padded with spaces; the stored title is expected trimmed to Reading.
        viewModel.clockStorage.title.current = " Reading "
        viewModel.start()
        viewModel.stop()
        viewModel.saveRecord()

        val record = FocusRecordRepo(db).findRecordsByKey(null).orEmpty().single()
        assertEquals("Reading", record.title)
        // No tab was chosen, so the countingType asserted here is Pomodoro's value, the one the
        // view model starts with.
        assertEquals(ClockTab.Pomodoro.value, record.countingType)
        val timeline = (record.content as FocusSimpleContent).timeline
        // start and stop each add one timeline entry, Counting then Stop, in the order they were
        // called.
        assertEquals(listOf(ClockState.Counting, ClockState.Stop), timeline.map { it.state })
        // saveRecord leaves recordList holding exactly the new record, with the same id as the
        // stored one.
        assertEquals(listOf(record.id), viewModel.recordList.map { it.id })
    }

    @Test
    fun pomodoroRunningPastItsLengthIsRecordedAtThePlannedLength() = runBlocking {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val useCase = FocusUseCase(FocusRecordRepo(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
        val viewModel = FocusViewModel(FocusRecordRepo(db), userRepo, useCase, PlatformUseCase(SimpleService(), userRepo))

        // selectedTime is in minutes: 1 gives the 60_000 ms focus time expected below.
        viewModel.clockStorage.selectedTime.current = 1
        viewModel.start()
        // Moving the start three minutes back makes the session run two minutes past its
        // one-minute length; the record is capped at 60_000 ms and its end at start + 60_000, not
        // at the moment stop was called.
        val start = viewModel.clockStorage.startTime.current - 3 * 60_000L
        viewModel.clockStorage.startTime.current = start
        viewModel.stop()
        viewModel.saveRecord()

        val record = viewModel.recordList.single()
        assertEquals(60_000L, record.focusTime)
        assertEquals(start + 60_000L, record.endTime)
    }

    @Test
    fun sessionStoppedWhilePausedLeavesThePauseOut() = runBlocking {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val useCase = FocusUseCase(FocusRecordRepo(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
        val viewModel = FocusViewModel(FocusRecordRepo(db), userRepo, useCase, PlatformUseCase(SimpleService(), userRepo))

        viewModel.start()
        viewModel.togglePause()
        // Half a second passes while the clock is paused.
        Thread.sleep(500)
        viewModel.stop()
        viewModel.saveRecord()

        // A focus time under 500 ms shows the paused half-second was not counted, only the moment
        // between start and togglePause.
        assertTrue(viewModel.recordList.single().focusTime!! < 500)
    }
}
