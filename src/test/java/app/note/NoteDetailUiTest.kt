/*
 * Checks that edits made on the note detail page reach the stored note. A note is created through
 * NoteUseCase, and the page is opened on it in edit mode through StartHost. With the compose clock
 * paused, step() and tap() move time forward one second at a time: the test replaces the body
 * text, adds a tag in the tag editor, taps away, picks a date, confirms and saves. The note's row
 * is then read back through NoteRepoImpl. The note must exist before the page opens, because the
 * page is launched with the note's id.
 */
package app.note

import app.start.step
import app.start.tap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import app.alarm.NoteRepoImpl
import app.check.NoteUseCase
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.getTagList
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

/** The note detail page opened to edit, as the search page's item menu opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class NoteDetailUiTest {

    /**
     * An empty compose rule launches no activity of its own; it finds the composition of whatever
     * activity StartHost starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Koin's global context outlives each test's application, so it is stopped after each test and
     * the next test can start a fresh one.
     */
    @After
    fun stop() = stopKoin()

    /** The text, a tag added in the tag editor and a date and time picked on the time sheet are saved to the note's row. */
    @Test
    fun editedTextTagsAndTimeAreStored() {
        // runBlocking returns the block's last value, which is the note that createNote made.
        val note = runBlocking {
            GlobalContext.get().get<NoteUseCase>().run {
                // The notes are loaded before one is created, the same order NoteFolders'
                // newFolder keeps.
                fetchNoteData()
                // The body already carries #home and the tag list holds "home", so the later check
                // can expect "home" to come before the added "shop".
                createNote("Groceries #home milk, eggs", null, tags = mutableListOf("home"))
            }
        }
        // The time sheet's calendar animates, so time moves only as the test says.
        compose.mainClock.autoAdvance = false
        // The arguments name the screen, the note's id and edit mode. The block runs on the
        // compose rule, which is why the ComposeTestRule helpers step and tap are called without a
        // receiver.
        StartHost(compose).start(listOf("screen=note.NoteDetailActivity", "id=${note.id}", "edit=true")) {
            step()
            // The first text field is the note body. Replacing the text sets the whole value at
            // once, where typing would add characters one by one.
            onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Groceries #home milk, eggs, bread")
            step()
            tap("#标签")
            // The tag editor's field is the last text field on the page once it is open, so onLast
            // reaches it and not the body.
            onAllNodes(hasSetTextAction()).onLast().performTextReplacement("shop")
            // The IME action commits "shop" as a tag. Without it the text would only sit in the
            // field.
            onAllNodes(hasSetTextAction()).onLast().performImeAction()
            step()
            // A tap near the root's top-left corner, at 5 by 5 px, comes between committing the
            // tag and opening the date picker.
            onRoot().performTouchInput { click(Offset(5f, 5f)) }
            step()
            tap("日期")
            tap("确认")
            tap("保存")
            step()
        }
        // If the row is missing, !! throws and the test fails there.
        val row = runBlocking { GlobalContext.get().get<NoteRepoImpl>().findById(note.id) }!!
        assertEquals("Groceries #home milk, eggs, bread", row.content)
        // The existing tag comes first and the added one after it.
        assertEquals(listOf("home", "shop"), row.getTagList())
        // Only the presence of a time is checked, not a particular value; the message shows what
        // was stored.
        assertTrue("markTime ${row.markTime}", row.markTime != null)
    }
}
