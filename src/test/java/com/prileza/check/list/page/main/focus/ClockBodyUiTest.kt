package com.prileza.check.list.page.main.focus

import app.start.clickablesOfWidth
import app.start.step
import app.start.tapNode
import app.start.tap
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.performTextInput
import com.prileza.check.list.page.focus.FocusDetailActivity
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.alarm.FocusRecordRepo
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Clock tab's focus clock, run from the start: a counted session is stored as a focus record, which 打点 lists at once. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class ClockBodyUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun countedSessionIsStoredAfterPauseAndContinue() {
        val host = StartHost(compose)
        host.start(listOf("tab=Clock", "click=同意")) {
            // The running clock redraws every frame, so time moves only as the test says.
            mainClock.autoAdvance = false
            onNodeWithText("正计时").performClick()
            step()
            // The title sheet names the session.
            tap("请输入标签..")
            onNode(hasSetTextAction()).performTextInput("读书")
            tap("确定")
            waitUntil(20_000) { step(); onAllNodesWithText("读书").fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText("开始").performClick()
            step()

            // The action row: a disabled slot, pause/continue (72dp) and stop.
            tapNode(clickablesOfWidth(72f).single().id)
            onNodeWithText("已暂停").assertExists()
            tapNode(clickablesOfWidth(72f).single().id)
            assertEquals(0, onAllNodesWithText("已暂停").fetchSemanticsNodes().size)

            // The full-screen clock opens from the top row's last icon and closes from its first.
            tapNode(clickablesOfWidth(36f).last().id)
            assertEquals(2, onAllNodesWithText("读书").fetchSemanticsNodes().size)
            tapNode(clickablesOfWidth(36f).first().id)
            assertEquals(1, onAllNodesWithText("读书").fetchSemanticsNodes().size)

            // The clock reads the wall clock: the session's start goes 25 minutes back.
            val activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
            val viewModel = ViewModelProvider(activity as ComponentActivity)[FocusViewModel::class.java]
            viewModel.clockStorage.startTime.current -= 25 * 60_000L
            tapNode(clickablesOfWidth(51.84f).last().id)
            val repo = GlobalContext.get().get<FocusRecordRepo>()
            waitUntil(20_000) { step(); runBlocking { repo.findRecordsByKey(null) }.orEmpty().isNotEmpty() }

            // 打点 lists the stored session at once: a row on screen shows its title.
            tap("打点")
            val row = { onAllNodesWithText("读书").fetchSemanticsNodes().indices.firstOrNull { onAllNodesWithText("读书")[it].isDisplayed() } }
            waitUntil(20_000) { step(); row() != null }
            onAllNodesWithText("读书")[row()!!].performClick()
            step()
            assertEquals(FocusDetailActivity::class.java.name, host.startedActivity())
        }
        val record = runBlocking { GlobalContext.get().get<FocusRecordRepo>().findRecordsByKey(null) }.orEmpty().single()
        assertEquals("读书", record.title)
        val focusTime = record.focusTime ?: 0L
        assertTrue("$focusTime", focusTime in 25 * 60_000L until 26 * 60_000L)
    }
}
