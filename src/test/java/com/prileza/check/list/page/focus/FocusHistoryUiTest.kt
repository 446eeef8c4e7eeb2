/*
 * Stores three focus records, two "Reading" today and one "Running" on another day of this week.
 * It then walks the Clock tab's 打点 history, a row's detail, the summary button, the calendar with
 * a change of day, and the add sheet, which stores "Rowing". Finally it opens FocusSummaryActivity
 * directly and reads Reading's weekly total. With mainClock.autoAdvance off, time moves only
 * through step and the local tap helper.
 */
package com.prileza.check.list.page.focus

import app.start.step
import app.start.tapNode
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import app.alarm.FocusRecordRepo
import app.start.StartHost
import app.util.formatDate
import app.util.startOfDayMillis
import app.util.dayOfWeekOf
import java.time.DayOfWeek
import kotlin.math.abs
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.FocusRecordEntity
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

/** The Clock tab's history (list and calendar), a record's detail from a row, and the summary page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class FocusHistoryUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    /**
     * Taps the first node carrying the text and then steps, so the page settles while the clock is
     * held still.
     */
    private fun ComposeTestRule.tap(text: String) {
        onAllNodesWithText(text).onFirst().performClick()
        step()
    }

    @Test
    fun historyShowsTheDayPickedAndSummaryTotalsEachTitle() {
        // Midnight of today in millis; the records are placed by minute offsets from it.
        val today = startOfDayMillis(System.currentTimeMillis())
        val minute = 60_000L
        // Another day of this week: the one before, or on a Monday the one after.
        val otherDay = today + 24 * 60 * minute * (if (dayOfWeekOf(today) == DayOfWeek.MONDAY) 1 else -1)
        // focusTime is the minutes in millis; for example, 30 minutes gives 30 × 60_000 =
        // 1_800_000.
        fun record(title: String, start: Long, minutes: Long) =
            FocusRecordEntity(title = title, countingType = 2, startTime = start, endTime = start + minutes * minute, focusTime = minutes * minute)
        runBlocking {
            GlobalContext.get().get<FocusRecordRepo>().upsertAll(listOf(
                record("Reading", today + minute, 30),
                record("Reading", today + 40 * minute, 20),
                record("Running", otherDay, 10),
            ))
        }
        val host = StartHost(compose)
        host.start(listOf("tab=Clock", "click=同意")) {
            mainClock.autoAdvance = false
            tap("打点")
            // Record titles are picked out as the texts starting with "R", and sorted so their
            // order on screen does not matter.
            assertEquals(listOf("Reading", "Reading", "Running"), host.texts().filter { it.startsWith("R") }.sorted())
            tap("Reading")
            assertEquals(FocusDetailActivity::class.java.name, host.startedActivity())

            // The light floating buttons, top to bottom: summary, list/calendar.
            val fabs = onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .filter { it.boundsInRoot.width > 0f && abs(it.size.width / it.layoutInfo.density.density - 48f) < 1f }.sortedBy { it.boundsInRoot.top }
            tapNode(fabs[0].id)
            assertEquals(FocusSummaryActivity::class.java.name, host.startedActivity())
            // The second button switches the history from the list to the calendar.
            tapNode(fabs[1].id)
            // The calendar shows the records of the day picked: today first, then the other day.
            assertEquals(listOf("Reading", "Reading"), host.texts().filter { it.startsWith("R") })
            // The other day is tapped by its day-of-month number as formatDate("d") writes it.
            tap(otherDay.formatDate("d"))
            assertEquals(listOf("Running"), host.texts().filter { it.startsWith("R") })
            // The add button under them opens the sheet that stores a record from the picked start to the picked end.
            val middle = fabs[1].boundsInRoot
            // The add button is the topmost clickable node at or below the calendar button whose
            // centre lines up with it within 1 px.
            tapNode(onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .filter { it.boundsInRoot.top >= middle.bottom && abs(it.boundsInRoot.center.x - middle.center.x) < 1f }.minBy { it.boundsInRoot.top }.id)
            onAllNodes(hasSetTextAction()).onFirst().performTextInput("Rowing")
            step()
            // Picks a start time, confirms it, picks an end time, confirms it, then saves the
            // record.
            listOf("开始时间", "确认", "结束时间", "确认", "保存").forEach { tap(it) }
        }
        // findRecordsByKey(null) may return null, so orEmpty comes first; single fails unless
        // exactly one record is titled "Rowing".
        val added = runBlocking { GlobalContext.get().get<FocusRecordRepo>().findRecordsByKey(null) }.orEmpty().single { it.title == "Rowing" }
        // The picked times are not fixed, so the only check is that start is not after end.
        assertTrue("${added.startTime} ${added.endTime}", added.startTime!! <= added.endTime!!)
        // host.start returns what the page showed, and its texts are read after the page closes.
        val summary = host.start(listOf("screen=focus.FocusSummaryActivity")) {
            mainClock.autoAdvance = false
            step()
            step()
        }
        // The week's records by title, each with its total time and count.
        val reading = summary.texts.indexOf("Reading")
        // Reading's total is 30 + 20 = 50 minutes across 2 records, shown as "⏳️50m 💾x2" in the
        // text right after the title.
        assertEquals("⏳️50m 💾x2", summary.texts[reading + 1])
    }
}
