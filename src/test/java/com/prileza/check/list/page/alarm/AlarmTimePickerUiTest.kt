/*
 * Creates a check list through CheckUseCase, stores one alarm for it at 08:00 today, and opens
 * DetailActivity for that list after StartHost starts the providers. Through the alarm row the
 * test opens the time picker, moves the calendar one month on and picks the 15th. It then sets
 * 09:02 and confirms. Both the row's text and the stored notifyTime are checked. Expected times
 * are built and formatted in the system default zone.
 */
package com.prileza.check.list.page.alarm

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.alarm.AlarmRepo
import app.start.StartHost
import app.check.CheckUseCase
import app.util.formatDate
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.page.DetailActivity
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class AlarmTimePickerUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Stops Koin after the test so the next one builds a fresh graph.
     */
    @After
    fun stop() = stopKoin()

    /** The shown node among those with this text (a pager also lays out the months beside it). */
    private fun shown(text: String): SemanticsNodeInteraction {
        val nodes = compose.onAllNodesWithText(text)
        val count = nodes.fetchSemanticsNodes().size
        // Tries each node in order and returns the first that passes assertIsDisplayed; first
        // throws if none is shown.
        return (0 until count).map { nodes[it] }.first { runCatching { it.assertIsDisplayed() }.isSuccess }
    }

    /** An alarm's time changed on the calendar: next month, the 15th, 09:02; the alarm row shows it. */
    @Test
    fun alarmTimePickedOnTheCalendar() {
        val zone = TimeZone.currentSystemDefault()
        val today = Clock.System.now().toLocalDateTime(zone).date
        val koin = GlobalContext.get()
        val check = runBlocking { koin.get<CheckUseCase>().createCheckList(null, "出门检查", "", "SimpleCheckContent", "{}") }
        // 08:00 today in the system zone, the time the picker later shows on its "08:00" button.
        val start = LocalDateTime(today.year, today.monthNumber, today.dayOfMonth, 8, 0).toInstant(zone).toEpochMilliseconds()
        val alarmRepo = koin.get<AlarmRepo>()
        // The detail page reads a list's alarms under the list's id.
        runBlocking {
            alarmRepo.upsertAll(listOf(AlarmEntity(id = check.id, targetId = check.id, notifyTime = start, contentType = "AlarmContentModel", contentJson = "{}")))
        }
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The activity is launched directly, so the providers are started here first.
        StartHost(compose).startProviders(context)
        // DetailActivity gets the list's id as the "id" extra.
        val intent = Intent(context, DetailActivity::class.java).putExtra("id", check.id)
        val scenario = ActivityScenario.launch<DetailActivity>(intent)

        // Opens the list's single alarm, then its row by the formatted start time.
        compose.onNodeWithText("⏰ 1 个提醒").performClick()
        compose.onNodeWithText("⏰ " + start.formatDate("yyyy-MM-dd HH:mm"), substring = true).performClick()
        compose.waitForIdle()
        // The month arrows carry no text: the next one is the rightmost clickable node of the
        // picker's window on the header's line.
        fun SemanticsNode.window(): SemanticsNode = parent?.window() ?: this
        val headerNode = compose.onNodeWithText("${today.year}年 ${today.monthNumber}月").fetchSemanticsNode()
        val header = headerNode.boundsInRoot
        // Filter: same window as the header, no text, centre inside the header's line, left edge
        // right of the header; maxBy picks the rightmost and throws if none match.
        val next = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.window().id == headerNode.window().id && it.config.getOrElseNullable(SemanticsProperties.Text) { null } == null }
            .filter { it.boundsInRoot.center.y in header.top..header.bottom && it.boundsInRoot.left > header.right }
            .maxBy { it.boundsInRoot.left }
        compose.onNode(SemanticsMatcher("the next-month arrow") { it.id == next.id }).performClick()
        compose.waitForIdle()
        // kotlinx-datetime rolls the year, so a December start expects January of the next year in
        // the header.
        val month = today.plus(1, DateTimeUnit.MONTH)
        compose.onNodeWithText("${month.year}年 ${month.monthNumber}月").assertIsDisplayed()
        shown("15").performClick()
        // The time button opens the hour and minute wheels; a tap brings an hour or minute to the middle.
        compose.onNodeWithText("08:00").performClick()
        compose.waitForIdle()
        shown("09").performClick()
        compose.waitForIdle()
        shown("02").performClick()
        compose.waitForIdle()
        // Requires a click action so a plain "确定" text is not matched.
        compose.onNode(hasText("确定") and hasClickAction()).performClick()
        compose.waitForIdle()

        // 09:02:00 on the 15th of the next month, in milliseconds, as the row and the store should
        // hold it.
        val picked = LocalDateTime(month.year, month.monthNumber, 15, 9, 2).toInstant(zone).toEpochMilliseconds()
        compose.onNodeWithText("⏰ " + picked.formatDate("yyyy-MM-dd HH:mm")).assertIsDisplayed()
        // Reads the same alarm back by the list's id, which was used as the alarm's own id.
        assertEquals(picked, runBlocking { alarmRepo.findByUid(check.id)?.notifyTime })
        scenario.close()
    }
}
