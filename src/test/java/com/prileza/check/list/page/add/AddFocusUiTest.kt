/*
 * Opens AddFocusActivity through StartHost with a screen argument and fills in the title. It
 * accepts the time sheet's preset start and end, saves, and reads the record from FocusRecordRepo
 * in Koin. The compose clock only moves when the test moves it.
 */
package com.prileza.check.list.page.add

import app.start.step
import app.start.tap
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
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

/** The focus record added by hand on AddFocusActivity: a title, a start and an end from the time sheet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class AddFocusUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Stops Koin after each test so the next start builds a fresh graph.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun recordWithPickedStartAndEndIsStored() {
        // The time sheet's calendar animates, so time moves only as the test says.
        compose.mainClock.autoAdvance = false
        // The "screen=" argument names the page StartHost opens.
        StartHost(compose).start(listOf("screen=add.AddFocusActivity")) {
            step()
            onNodeWithText("添加记录").assertExists()
            // The title is the first text field on the page.
            onAllNodes(hasSetTextAction()).onFirst().performTextInput("Reading")
            step()
            // Each sheet is confirmed without changes, so the record keeps the sheet's preset
            // times.
            tap("开始时间")
            tap("确认")
            tap("结束时间")
            tap("确认")
            tap("保存")
            step()
        }
        // Records stored with no key; orEmpty turns a null result into an empty list, and single()
        // fails unless exactly one record exists.
        val record = runBlocking { GlobalContext.get().get<FocusRecordRepo>().findRecordsByKey(null) }.orEmpty().single()
        assertEquals("Reading", record.title)
        // The message prints both times on failure; the start must be set and not later than the
        // end, and !! fails on a missing end.
        assertTrue("${record.startTime} ${record.endTime}", record.startTime != null && record.startTime!! <= record.endTime!!)
    }
}
