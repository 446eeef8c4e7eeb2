package com.prileza.check.list.page.create

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import app.alarm.NetworkMonitor
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import com.prileza.check.list.domain.room.po.content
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
 * The create page, opened as the Check tab's add button opens it, saves a list with its items, and
 * the tab shows the list; opened on that list, it edits and saves it twice.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class CreateFromCheckTabUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun aCreatedListWithItemsShowsOnTheTab() {
        val host = StartHost(compose)
        host.start(listOf("click=同意"))
        // The create page as the Check tab's add button opens it, in the folder of all lists.
        host.start(listOf("screen=CreateActivity", "parentId=")) {
            val fields = { compose.onAllNodes(hasSetTextAction()) }
            fields()[0].performTextReplacement("Trip")
            fields()[2].performTextReplacement("passport")
            host.tap("添加检查项")
            fields()[3].performTextReplacement("charger")
            host.tap("保存")
        }
        val trip = runBlocking { GlobalContext.get().get<NetworkMonitor>().listByUserId(null) }.single()
        assertEquals("Trip", trip.title)
        assertEquals(listOf("passport", "charger"), (trip.content as SimpleCheckContent).items)
        host.start(listOf("tab=Check")) {
            runCatching { waitUntil(10_000) { "📑 Trip" in host.texts() } }
            assertTrue(host.texts().toString(), "📑 Trip" in host.texts())
        }
        // The same page on the list's id, as the tab's 编辑 opens it: 恢复 takes an edit back, and
        // each save stores the list again.
        val stored = { runBlocking { GlobalContext.get().get<NetworkMonitor>().listByUserId(null) }.single() }
        host.start(listOf("screen=CreateActivity", "id=${trip.id}")) {
            val fields = { onAllNodes(hasSetTextAction()) }
            fields()[3].performTextReplacement("cable")
            host.tap("恢复")
            host.tap("确定")
            assertTrue(host.texts().toString(), "charger" in host.texts() && "恢复" !in host.texts())
            fields()[3].performTextReplacement("cable")
            host.tap("添加检查项")
            fields()[4].performTextReplacement("tickets")
            host.tap("保存")
        }
        assertEquals(listOf("passport", "cable", "tickets"), (stored().content as SimpleCheckContent).items)
        host.start(listOf("screen=CreateActivity", "id=${trip.id}")) {
            onAllNodes(hasSetTextAction())[0].performTextReplacement("Trip 2")
            host.tap("保存")
        }
        assertEquals("Trip 2" to 3, stored().let { it.title to (it.content as SimpleCheckContent).items.size })
    }
}
