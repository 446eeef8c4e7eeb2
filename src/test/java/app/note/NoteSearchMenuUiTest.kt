/*
 * Tests the note search page end to end against the stored notes. A folder and three loose notes
 * are seeded through NoteUseCase. A first session searches by text; a second opens the page
 * filtered by a tag. In the second session the test uses a card's item menu to move the note into
 * the folder and then to the bin, and uses multi-select to send the other two notes to the bin.
 * Moves and deletions are awaited on NoteRepoImpl's rows rather than on the screen. The final
 * checks read the repository and the trash list after both sessions have ended.
 */
package app.note

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import app.alarm.NoteRepoImpl
import app.check.NoteUseCase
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

/** The note search page and the note tab's item menu and selection bar, from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class NoteSearchMenuUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    /**
     * Searching "milk" and browsing the tag "home" both find the note; on the search page its card's
     * item menu moves it to a folder and then to the bin, and two selected cards go to the bin
     * together.
     */
    @Test
    fun searchFindsTheNoteAndItsMenusMoveAndTrashNotes() {
        val koin = GlobalContext.get()
        val notes = koin.get<NoteUseCase>()
        // newFolder runs fetchNoteData first, so the notes created below come after the first
        // load.
        val shop = runBlocking { notes.newFolder("Shop") }
        val groceries = runBlocking {
            notes.createNote("Call the plumber", null)
            notes.createNote("Water the plants", null)
            // This is the only note containing "milk" and the only one tagged "home". The
            // runBlocking block returns it as groceries.
            notes.createNote("Groceries #home milk, eggs", null, tags = mutableListOf("home"))
        }
        val repo = koin.get<NoteRepoImpl>()
        val host = StartHost(compose)
        host.start(listOf("screen=note.NoteSearchActivity")) {
            // The search field is the first text field on the page.
            onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("milk")
            host.settle()
            // The screen's texts are the failure message, so a miss shows what the page held.
            assertTrue(host.texts().toString(), "Groceries #home milk, eggs" in host.texts())
        }
        host.start(listOf("screen=note.NoteSearchActivity", "tag=home")) {
            // Polls for up to 10 000 ms until the tagged card appears on the page.
            waitUntil(10_000) { onAllNodesWithText("Groceries #home milk, eggs").fetchSemanticsNodes().isNotEmpty() }
            // "Call the plumber" has no "home" tag, so the tag filter must leave it out.
            assertTrue(host.texts().toString(), "Call the plumber" !in host.texts())
            onAllNodesWithText("Groceries #home milk, eggs").onFirst().performTouchInput { longClick() }
            waitForIdle()
            host.tap("移动")
            host.tap("Shop")
            // Waits on the stored row, not on the screen, until its parentId equals the Shop
            // folder's id.
            waitUntil(10_000) { runBlocking { repo.findById(groceries.id) }?.parentId == shop.id }
            onAllNodesWithText("Groceries #home milk, eggs").onFirst().performTouchInput { longClick() }
            waitForIdle()
            host.tap("移入回收站")
            host.tap("确认")
            // "the" matches the content of the two remaining loose notes, "Call the plumber" and
            // "Water the plants".
            onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("the")
            waitUntil(10_000) { onAllNodesWithText("Water the plants").fetchSemanticsNodes().isNotEmpty() }
            onAllNodesWithText("Call the plumber").onFirst().performTouchInput { longClick() }
            waitForIdle()
            // A long press opens the item menu, 多选 starts the selection with that card, and
            // tapping the second card adds it.
            host.tap("多选")
            host.tap("Water the plants")
            host.tap("删除")
            host.tap("确认")
            // The wait ends once getActive(null) returns no notes.
            waitUntil(10_000) { runBlocking { repo.getActive(null) }.isEmpty() }
        }
        // The note moved into Shop keeps Shop as its parentId after it goes to the bin.
        assertEquals(shop.id, runBlocking { repo.findById(groceries.id) }!!.parentId)
        // single fails unless exactly one trashed note starts with "Groceries", and that note must
        // be the one created above.
        assertEquals(groceries.id, runBlocking { notes.queryTrashedList() }.single { it.content!!.startsWith("Groceries") }.id)
        // Three trashed notes: the grocery note plus the two sent to the bin together.
        assertEquals(3, runBlocking { notes.queryTrashedList() }.size)
    }
}
