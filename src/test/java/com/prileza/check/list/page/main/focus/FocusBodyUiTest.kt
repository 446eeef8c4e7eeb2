package com.prileza.check.list.page.main.focus

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ComposeBodyTest
import app.alarm.FileRepo
import app.alarm.FocusRecordRepo
import app.alarm.SettingsStore
import app.alarm.SimpleService
import app.alarm.UserRepository
import app.check.FileDomain
import app.check.FocusUseCase
import app.check.PlatformUseCase
import app.focus.sheet2.ClockState
import org.junit.Assert.assertEquals
import org.junit.Test

class FocusBodyUiTest : ComposeBodyTest() {

    @Test
    fun clockTabShowsTheClockAndStartsASession() {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val useCase = FocusUseCase(FocusRecordRepo(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
        val viewModel = FocusViewModel(FocusRecordRepo(db), userRepo, useCase, PlatformUseCase(SimpleService(), userRepo))
        provide(viewModel)

        compose.setContent { FocusBody(onRecord = {}, onHistory = {}, onSummary = {}) }
        compose.onNodeWithText("00:00").assertExists()

        compose.onNodeWithText("开始").performClick()
        compose.waitForIdle()
        assertEquals(ClockState.Counting, viewModel.clockStorage.clockState.current)
        compose.onNodeWithText("暂停").assertExists()
    }
}
