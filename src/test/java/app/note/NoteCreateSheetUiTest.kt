/*
 * Drives the quick-add note sheet: save stays disabled while the note is empty, then a text with a
 * hashtag, a tag from the tag editor and a picked image are entered and saved. The image pick is
 * answered through Robolectric's shadow of the resumed activity rather than a real picker. Waits
 * poll the note store and repository, since copying and saving run off the main thread. A second
 * start on the note tab checks that the saved text is listed.
 */
package app.note

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.alarm.NoteRepoImpl
import app.check.NoteUseCase
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.getTagList
import kotlinx.coroutines.flow.first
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The quick-add note sheet from its activity, and the note tab that shows what it saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class NoteCreateSheetUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    /**
     * single() throws unless exactly one activity is resumed, so this is called only while the
     * add-note screen is on top.
     */
    private fun resumed(): Activity =
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()

    /**
     * Writes a solid-colour 40×30 PNG into the cache folder, overwriting the same file on each
     * call, to serve as the picked image.
     */
    private fun photo(): File {
        val context = ApplicationProvider.getApplicationContext<Application>()
        return File(context.cacheDir, "groceries.png").apply {
            val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF33AA66.toInt()) }
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /**
     * The quick-add sheet refuses an empty note, then saves one with a tag from the tag editor and a
     * picked image; the note tab shows it.
     */
    @Test
    fun createSheetSavesANoteWithTagAndImage() {
        val host = StartHost(compose)
        val koin = GlobalContext.get()
        host.start(listOf("screen=add.AddNoteActivity")) {
            waitUntil(10_000) { onAllNodesWithText("保存").fetchSemanticsNodes().isNotEmpty() }
            // With the text field still empty, save starts disabled: this is the empty note being
            // refused.
            onAllNodesWithText("保存").onFirst().assertIsNotEnabled()
            // The content already holds #home; the tag list checked later must still contain
            // "home" only once.
            onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Groceries #home milk, eggs")
            host.tap("标签")
            // Once the tag editor is open, its field is the last text field; the IME action then
            // submits the tag.
            onAllNodes(hasSetTextAction()).onLast().performTextReplacement("home")
            onAllNodes(hasSetTextAction()).onLast().performImeAction()
            waitForIdle()
            onRoot().performTouchInput { click(Offset(5f, 5f)) }
            waitForIdle()
            host.tap("图片")
            val activity = resumed()
            // Robolectric records the picker launch instead of running it; the test answers it
            // with RESULT_OK and a file URI.
            val pick = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo())))
            // The picked image is copied into the draft's folder off the main thread.
            waitUntil(30_000) {
                // Idling the main looper on each poll lets posted work run, since the condition is
                // checked from the test thread.
                shadowOf(Looper.getMainLooper()).idle()
                // The draft is ready once the stored note draft lists exactly one image.
                runBlocking { koin.get<NoteUseCase>().getNoteStoreEntityFlow().first()?.images?.size == 1 }
            }
            host.tap("保存")
            // Saving is stored off the main thread, so the wait polls the repository for the null
            // user's active notes.
            waitUntil(10_000) { runBlocking { koin.get<NoteRepoImpl>().getActive(null).isNotEmpty() } }
        }
        val note = runBlocking { koin.get<NoteRepoImpl>().getActive(null) }.single()
        assertEquals("Groceries #home milk, eggs", note.content)
        assertEquals(listOf("home"), note.getTagList())
        // The files field must be neither blank nor an empty JSON array, which shows the image was
        // kept with the note.
        assertTrue(note.files.orEmpty(), note.files.orEmpty().isNotBlank() && note.files != "[]")

        // A second start opens the note tab and taps through the consent prompt; the note's text
        // is then waited for.
        val screen = host.start(listOf("tab=Note", "click=同意")) {
            waitUntil(30_000) { onAllNodesWithText("Groceries #home milk, eggs").fetchSemanticsNodes().isNotEmpty() }
        }
        assertTrue(screen.texts.toString(), "Groceries #home milk, eggs" in screen.texts)
    }
}
