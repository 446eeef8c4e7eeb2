package com.prileza.check.list.page.main

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.alarm.NoteRepoImpl
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.add.AddNoteActivity
import com.prileza.check.list.page.alarm.AlarmActivity
import com.prileza.check.list.page.CreateActivity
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

/** The round buttons at the bottom end of the main page's Check and Note tabs, from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class MainTabRoundButtonsUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    // The round buttons of the tab on screen, top to bottom: the clickables in the screen's lower half that show no text.
    private fun roundButtons(): List<SemanticsNode> =
        compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.config.getOrNull(SemanticsProperties.Text) == null && it.boundsInRoot.width > 0 && it.boundsInRoot.top > 400f }
            .sortedBy { it.boundsInRoot.top }

    // Taps the button and answers the page that it starts.
    private fun open(host: StartHost, button: SemanticsNode): String? {
        compose.onNode(SemanticsMatcher("the round button") { it.id == button.id }).performClick()
        var started: String? = null
        compose.waitUntil(10_000) { host.startedActivity().also { started = it } != null }
        return started
    }

    /**
     * The Check tab's add, history and clock buttons open their pages; the Note tab shows its own
     * add alone, whose page keeps 保存 off while the text is empty and saves a note that the tab lists.
     */
    @Test
    fun theCheckAndNoteTabsButtonsOpenTheirPages() {
        val host = StartHost(compose)
        var page: String? = null
        host.start(listOf("tab=Check", "click=同意")) {
            val (clock, history, add) = roundButtons().also { assertEquals(3, it.size) }
            assertEquals(CreateActivity::class.java.name, open(host, add))
            assertEquals(HistoryActivity::class.java.name, open(host, history))
            assertEquals(AlarmActivity::class.java.name, open(host, clock))
            host.tap("笔记")
            page = open(host, roundButtons().single())
        }
        assertEquals(AddNoteActivity::class.java.name, page)
        // The page that the add started, on its own: the host keeps one page up at a time.
        host.start(listOf("screen=$page")) {
            waitUntil(10_000) { onAllNodesWithText("保存").fetchSemanticsNodes().isNotEmpty() }
            onAllNodesWithText("保存").onFirst().assertIsNotEnabled()
            onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Buy bread #home")
            host.tap("保存")
            waitUntil(10_000) { runBlocking { GlobalContext.get().get<NoteRepoImpl>().getActive(null).isNotEmpty() } }
        }
        host.start(listOf("tab=Note")) {
            runCatching { waitUntil(10_000) { "Buy bread #home" in host.texts() } }
            assertTrue(host.texts().toString(), "Buy bread #home" in host.texts())
        }
    }
}
