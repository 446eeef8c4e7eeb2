/*
 * Stores a three-item list, taps it on the Check tab and checks that DetailActivity was started.
 * It then opens that page by id and answers two items, which moves the count from "0/3" to "2/3".
 * Next it walks the mark-time sheet and its help row with the clock held still, and saves the
 * record with a remark. The test ends by reading the stored record straight from m_check_record
 * with tableRows.
 */
package com.prileza.check.list.page.detail

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.check.CheckUseCase
import app.start.StartHost
import app.start.tap
import app.task.tableRows
import app.util.JsonConfig
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import com.prileza.check.list.page.DetailActivity
import com.prileza.check.list.page.HistoryActivity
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

/**
 * A list opened from the Check tab shows its items, answering two of them counts them, a time
 * picked on the mark-time sheet (whose help row explains it) marks the record, and the record is
 * saved with a remark.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class DetailFromCheckTabUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun aListOpenedFromTheTabCountsItsAnsweredItems() {
        val host = StartHost(compose)
        // This first start only taps "同意", before any page is used.
        host.start(listOf("click=同意"))
        val trip = runBlocking {
            GlobalContext.get().get<CheckUseCase>().createCheckList(
                null, "Trip", "", SimpleCheckContent::class.qualifiedName!!,
                JsonConfig.json.encodeToString(SimpleCheckContent(listOf("passport", "charger", "tickets"))),
            )
        }
        // The tab tap is checked only by the activity it starts; the page is then opened directly
        // by id.
        host.start(listOf("tab=Check")) { host.tap("📑 Trip") }
        assertEquals(DetailActivity::class.java.name, host.startedActivity())
        host.start(listOf("screen=DetailActivity", "id=${trip.id}")) {
            // "0/3" means none of the three items is answered yet.
            assertTrue(host.texts().toString(), "0/3" in host.texts())
            for (item in listOf("passport", "charger")) {
                onAllNodes(hasClickAction() and hasAnySibling(hasText(item)), useUnmergedTree = true)[0].performClick()
                host.settle()
            }
            // Two answered items out of three give "2/3".
            assertTrue(host.texts().toString(), "2/3" in host.texts())
            // The mark-time sheet's calendar animates, so time moves only as the test says.
            mainClock.autoAdvance = false
            tap("📅 补记")
            tap("👋 什么是补记？")
            assertTrue(host.texts().toString(), "知道了" in host.texts())
            tap("知道了")
            tap("📅 补记")
            tap("确认")
            // After 确认, a text beginning with "💾👉 " shows that the record now carries the picked
            // mark time.
            assertTrue(host.texts().toString(), host.texts().any { it.startsWith("💾👉 ") })
            // The record is saved with a remark; the page resets its answers and opens the history.
            mainClock.autoAdvance = true
            tap("📝 备注")
            onNode(hasSetTextAction()).performTextInput("all packed")
            tap("保存记录")
            // Waits up to 10 s for the count to return to "0/3", the reset that follows the save.
            waitUntil(10_000) { "0/3" in host.texts() }
        }
        assertEquals(HistoryActivity::class.java.name, host.startedActivity())
        // Each row comes back as pipe-joined text, and limit = 3 keeps any "|" inside contentJson
        // within the third part. "markTime IS NOT NULL" reads as "1" when a time is set.
        val record = tableRows("SELECT contentRemark, markTime IS NOT NULL, contentJson FROM m_check_record").single().split("|", limit = 3)
        assertEquals(listOf("all packed", "1"), record.take(2))
        // Two answered items leave two "checked":true entries in the stored JSON.
        assertEquals(2, Regex("\"checked\":true").findAll(record[2]).count())
    }
}
