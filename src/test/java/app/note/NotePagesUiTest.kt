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
import androidx.compose.ui.test.longClick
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

/**
 * The note pages from the program's start: the create sheet with its tag editor and image picker,
 * the note tab, the search page and the item menus.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class NotePagesUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    private fun resumed(): Activity =
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()

    private fun photo(): File {
        val context = ApplicationProvider.getApplicationContext<Application>()
        return File(context.cacheDir, "groceries.png").apply {
            val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF33AA66.toInt()) }
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** The first start of the main page asks to agree to the terms: once it is up, agree. */
    private fun agree(host: StartHost) {
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("同意").fetchSemanticsNodes().isNotEmpty() ||
                compose.onAllNodesWithText("笔记").fetchSemanticsNodes().isNotEmpty()
        }
        if (compose.onAllNodesWithText("同意").fetchSemanticsNodes().isNotEmpty()) host.tap("同意")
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
            onAllNodesWithText("保存").onFirst().assertIsNotEnabled()
            onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Groceries #home milk, eggs")
            host.tap("标签")
            onAllNodes(hasSetTextAction()).onLast().performTextReplacement("home")
            onAllNodes(hasSetTextAction()).onLast().performImeAction()
            waitForIdle()
            onRoot().performTouchInput { click(Offset(5f, 5f)) }
            waitForIdle()
            host.tap("图片")
            val activity = resumed()
            val pick = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo())))
            // The picked image is copied into the draft's folder off the main thread.
            waitUntil(30_000) {
                shadowOf(Looper.getMainLooper()).idle()
                runBlocking { koin.get<NoteUseCase>().getNoteStoreEntityFlow().first()?.images?.size == 1 }
            }
            host.tap("保存")
            waitUntil(10_000) { runBlocking { koin.get<NoteRepoImpl>().getActive(null).isNotEmpty() } }
        }
        val note = runBlocking { koin.get<NoteRepoImpl>().getActive(null) }.single()
        assertEquals("Groceries #home milk, eggs", note.content)
        assertEquals(listOf("home"), note.getTagList())
        assertTrue(note.files.orEmpty(), note.files.orEmpty().isNotBlank() && note.files != "[]")

        val screen = host.start(listOf("tab=Note")) {
            agree(host)
            waitUntil(30_000) { onAllNodesWithText("Groceries #home milk, eggs").fetchSemanticsNodes().isNotEmpty() }
        }
        assertTrue(screen.texts.toString(), "Groceries #home milk, eggs" in screen.texts)
    }

    /**
     * An account that is not a member keeps 50 notes a folder: moving one more note into a full
     * folder from the note tab's selection bar (its item menu starts the selection) shows the
     * limit prompt and moves nothing.
     */
    @Test
    fun moveIntoAFullFolderShowsTheLimitPrompt() {
        val notes = GlobalContext.get().get<NoteUseCase>()
        val loose = runBlocking {
            notes.fetchNoteData()
            notes.createNoteFolder("Full")
            val full = notes.folderModels.single { it.folderEntity.displayTitle == "Full" }
            repeat(50) { notes.createNote("Kept $it", full.id) }
            notes.createNote("Loose note", null)
        }
        val host = StartHost(compose)
        val screen = host.start(listOf("click=同意", "tab=Note")) {
            onAllNodesWithText("Loose note").onFirst().performTouchInput { longClick() }
            waitForIdle()
            host.tap("多选")
            host.tap("移动")
            host.tap("Full")
        }
        assertTrue(screen.texts.toString(), "🤔 未登录每个文件夹仅支持添加50个笔记～" in screen.texts)
        assertEquals(null, runBlocking { GlobalContext.get().get<NoteRepoImpl>().findById(loose.id) }.parentId)
    }

    /** Searching "milk" and browsing the tag "home" both find the note, and only it. */
    @Test
    fun searchFindsTheNoteByWordAndByTag() {
        val koin = GlobalContext.get()
        val notes = koin.get<NoteUseCase>()
        runBlocking {
            notes.fetchNoteData()
            notes.createNote("Call the plumber", null)
            notes.createNote("Water the plants", null)
            notes.createNote("Groceries #home milk, eggs", null, tags = mutableListOf("home"))
        }
        val host = StartHost(compose)
        host.start(listOf("screen=note.NoteSearchActivity")) {
            onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("milk")
            host.settle()
            assertTrue(host.texts().toString(), "Groceries #home milk, eggs" in host.texts())
        }
        val byTag = host.start(listOf("screen=note.NoteSearchActivity", "tag=home"))
        assertTrue(byTag.texts.toString(), "Groceries #home milk, eggs" in byTag.texts && "Call the plumber" !in byTag.texts)
    }
}
