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
import app.util.startOfDayMillis
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FocusSummaryViewModelTest : DatabaseTest() {

    @Test
    fun summaryGroupsTheRecordsOfTheRangeByTitleAndDay() = runBlocking {
        val day = 24 * 60 * 60_000L
        val monday = startOfDayMillis(System.currentTimeMillis()) - 10 * day
        FocusRecordRepo(db).upsertAll(listOf(
            FocusRecordEntity(title = "Reading", startTime = monday + 1_000, focusTime = 60_000),
            FocusRecordEntity(title = "Reading", startTime = monday + 2_000, focusTime = 60_000),
            FocusRecordEntity(title = "Reading", startTime = monday + day, focusTime = 60_000),
            FocusRecordEntity(title = "Running", startTime = monday + 3_000, focusTime = 60_000),
            FocusRecordEntity(title = "Running", startTime = monday + 5 * day, focusTime = 60_000),
        ))
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val useCase = FocusUseCase(FocusRecordRepo(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
        val viewModel = FocusSummaryViewModel(useCase, FocusSummaryStore(userRepo, PlatformUseCase(SimpleService(), userRepo)))
        viewModel.fetchHistory()

        val groups = viewModel.syncUIList(monday to monday + 2 * day - 1)
        assertEquals(setOf("Reading", "Running"), groups.keys)
        assertEquals(listOf(monday to 2, monday + day to 1), groups.getValue("Reading").map { it.first to it.second.size }.sortedBy { it.first })
        assertEquals(listOf(monday to 1), groups.getValue("Running").map { it.first to it.second.size })
    }
}
