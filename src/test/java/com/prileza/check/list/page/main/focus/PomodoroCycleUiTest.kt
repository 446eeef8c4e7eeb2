package com.prileza.check.list.page.main.focus

import app.start.step
import app.start.tap
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.alarm.FocusRecordRepo
import app.focus.sheet2.ClockState
import app.focus.sheet2.PomodoroPhase
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Clock tab's Pomodoro, run from the start: focus ends, its record is stored, a rest follows, then focus again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class PomodoroCycleUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    /** Moves the clock a frame at a time until the program reports [done]; work off the main thread may take a moment. */
    private fun ComposeTestRule.until(done: () -> Boolean) = waitUntil(20_000) {
        mainClock.advanceTimeBy(100)
        waitForIdle()
        done()
    }

    private fun ComposeTestRule.shows(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Taps a wheel row, which scrolls it to the middle. */
    private fun ComposeTestRule.pick(text: String) {
        onAllNodesWithText(text).onLast().performTouchInput { click() }
        step()
    }

    @Test
    fun focusEndsIntoRestAndRestIntoFocus() {
        val host = StartHost(compose)
        host.start(listOf("tab=Clock", "click=同意")) {
            // The running clock redraws every frame, so time moves only as the test says.
            mainClock.autoAdvance = false
            step()
            val activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
            val viewModel = ViewModelProvider(activity as ComponentActivity)[FocusViewModel::class.java]
            val storage = viewModel.clockStorage

            // No title yet: the field shows its placeholder.
            onNodeWithText("请输入标签..").assertExists()

            // The title sheet's field stores what its confirm button is given, an empty title as empty.
            tap("请输入标签..")
            onNode(hasSetTextAction()).performTextInput("读书")
            tap("确定")
            until { storage.title.current == "读书" && shows("读书") }
            tap("读书")
            onNode(hasSetTextAction()).performTextClearance()
            tap("确定")
            until { storage.title.current == "" && shows("请输入标签..") }

            // The circle's edit button opens the settings; the wheels' smallest lengths are picked.
            onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .single { kotlin.math.abs(it.size.width / it.layoutInfo.density.density - 30f) < 1f }
                .let { node -> onAllNodes(hasClickAction()).fetchSemanticsNodes().indexOfFirst { it.id == node.id } }
                .let { onAllNodes(hasClickAction())[it].performClick() }
            step()
            onNodeWithText("计时时长").performClick()
            step()
            pick("15")
            pick("5")
            onNodeWithText("确认").performClick()
            until { storage.selectedTime.current == 5 }
            step()
            onNodeWithText("休息时长").performClick()
            step()
            pick("3")
            pick("1")
            onNodeWithText("确认").performClick()
            until { storage.selectedRestTime.current == 1 }
            // Once the sheet stands still, the switch at the 连续计时 row's end turns it on and off.
            val repeat = storage.continuity.current
            var top = Float.NaN
            until { onNodeWithText("连续计时").fetchSemanticsNode().boundsInRoot.top.let { (it == top).also { _ -> top = it } } }
            val title = onNodeWithText("连续计时", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
            val row = onNodeWithText("连续计时").fetchSemanticsNode().boundsInRoot
            onNodeWithText("连续计时").performTouchInput { click(Offset(width - 36.dp.toPx(), title.center.y - row.top)) }
            until { storage.continuity.current == !repeat }
            runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
            step()

            onNodeWithText("开始").performClick()
            until { storage.clockState.current == ClockState.Counting }
            // The clock reads the wall clock: the focus began its five minutes ago.
            storage.startTime.current -= 5 * 60_000L
            until { shows("休息一下") }
            assertEquals(1, runBlocking { GlobalContext.get().get<FocusRecordRepo>().findRecordsByKey(null) }.orEmpty().size)

            onNodeWithText("休息一下").performClick()
            until { storage.pomodoroState.current == PomodoroPhase.Resting && storage.clockState.current == ClockState.Counting }
            onNodeWithText("休息中").assertExists()
            storage.startTime.current -= 60_000L
            until { shows("开始专注") }

            onNodeWithText("开始专注").performClick()
            until { storage.pomodoroState.current == PomodoroPhase.Counting && storage.clockState.current == ClockState.Counting }
            assertEquals(0, onAllNodesWithText("休息中").fetchSemanticsNodes().size)
        }
        val record = runBlocking { GlobalContext.get().get<FocusRecordRepo>().findRecordsByKey(null) }.orEmpty().single()
        assertEquals("", record.title)
        assertEquals(5 * 60_000L, record.focusTime)
    }
}
