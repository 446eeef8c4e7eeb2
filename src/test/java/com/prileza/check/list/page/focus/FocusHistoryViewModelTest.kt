/*
 * Records one minute of focus through the focus history view model over the test database, then
 * checks that the history shows a day label followed by that record. The same user repository and
 * platform use case also back a focus summary view model, which must then list the record's title.
 * createFocusRecord runs before fetchHistory so that the fetched history includes the new record.
 */
package com.prileza.check.list.page.focus

import app.DatabaseTest
import app.alarm.FileRepo
import app.alarm.FocusRecordRepo
import app.alarm.SettingsStore
import app.alarm.SimpleService
import app.alarm.UserRepository
import app.check.FileDomain
import app.check.FocusSummaryStore
import app.check.FocusUseCase
import app.check.PlatformUseCase
import app.focus.sheet2.ClockTab
import app.util.nowMillis
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import page.history.HistoryItemType

class FocusHistoryViewModelTest : DatabaseTest() {

    @Test
    fun markedTimeIsListedUnderTodaysLabel() = runBlocking {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val useCase = FocusUseCase(FocusRecordRepo(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
        val platform = PlatformUseCase(SimpleService(), userRepo)
        val viewModel = FocusHistoryViewModel(useCase, FocusSummaryStore(userRepo, platform))

        // The record spans exactly 60_000 ms and ends now, so it falls on today and its focusTime
        // should be 60_000.
        val end = nowMillis()
        viewModel.createFocusRecord("Walk", end - 60_000L, end)
        viewModel.fetchHistory()

        assertEquals(listOf(HistoryItemType.TimeLabel, HistoryItemType.RecordItem), viewModel.uiList.map { it.itemType })
        // The first row is the day label, and for today it starts with 今天 followed by a space.
        assertTrue((viewModel.uiList[0].content as String).startsWith("今天 "))
        val record = viewModel.uiList[1].content as FocusRecordEntity
        assertEquals(60_000L, record.focusTime)
        // A record made through createFocusRecord should carry the MarkTime counting type.
        assertEquals(ClockTab.MarkTime.value, record.countingType)

        val summary = FocusSummaryViewModel(useCase, FocusSummaryStore(userRepo, platform))
        summary.fetchHistory()
        // The summary is keyed by record title, so the single title Walk is its only key.
        assertEquals(listOf("Walk"), summary.titleMap.keys.toList())
    }
}
