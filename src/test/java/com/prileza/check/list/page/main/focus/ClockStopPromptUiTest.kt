/*
 * Launches the app through StartHost into the Clock tab, starts a 正计时 session and presses stop at
 * once, so the session stays well short of five minutes. The test reads the resumed activity's
 * FocusViewModel to check the clock state after each choice in the prompt. Once the host's block
 * returns, it asks the FocusRecordRepo held by Koin whether anything was written.
 */
package com.prileza.check.list.page.main.focus

import app.start.clickablesOfWidth
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.alarm.FocusRecordRepo
import app.focus.sheet2.ClockState
import app.start.StartHost
import app.start.step
import app.start.tap
import app.start.tapNode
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

/** The Clock tab's stop, run from the start: a session under five minutes asks before it ends, and is not stored. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class ClockStopPromptUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun sessionUnderFiveMinutesGoesOnAfter继续AndEndsUnsavedAfter退出() {
        StartHost(compose).start(listOf("tab=Clock", "click=同意")) {
            // Frame time is frozen so the running clock cannot move on its own, which keeps the
            // session under the five-minute limit while the test waits for the prompt.
            mainClock.autoAdvance = false
            onNodeWithText("正计时").performClick()
            step()
            onNodeWithText("开始").performClick()
            step()
            // ViewModelProvider on the one resumed activity returns the FocusViewModel that
            // activity already holds, so clockState here is the one the screen is driven by.
            val activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
            val viewModel = ViewModelProvider(activity as ComponentActivity)[FocusViewModel::class.java]

            // A stop under five minutes asks first: 继续 goes on counting, 退出 ends the session.
            tapNode(clickablesOfWidth(51.84f).last().id)
            // The stop button is the last clickable of that width; the prompt shows up after some
            // frames, so the test pumps them until its message is in the tree.
            waitUntil(20_000) { step(); onAllNodesWithText("👋 专注时长低于5分钟将不被记录喔～").fetchSemanticsNodes().isNotEmpty() }
            tap("继续")
            // 继续 only dismisses the prompt, so the session is still counting.
            assertEquals(ClockState.Counting, viewModel.clockState.current)
            tapNode(clickablesOfWidth(51.84f).last().id)
            // The second stop brings the same prompt back; waiting for 退出 makes sure the button
            // exists before it is tapped.
            waitUntil(20_000) { step(); onAllNodesWithText("退出").fetchSemanticsNodes().isNotEmpty() }
            tap("退出")
            // Ending the session completes over later frames, so the test waits for Stop rather
            // than asserting straight away.
            waitUntil(20_000) { step(); viewModel.clockState.current == ClockState.Stop }
        }
        // Runs after the screen has closed; with a null key the repository returns no record, or
        // null, which orEmpty turns into an empty list.
        assertTrue(runBlocking { GlobalContext.get().get<FocusRecordRepo>().findRecordsByKey(null) }.orEmpty().isEmpty())
    }
}
