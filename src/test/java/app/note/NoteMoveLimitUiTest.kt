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

/** The note tab's move from the program's start, for an account that is not a member. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class NoteMoveLimitUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    /** The first start of the main page asks to agree to the terms: once it is up, agree. */
    private fun agree(host: StartHost) {
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("同意").fetchSemanticsNodes().isNotEmpty() ||
                compose.onAllNodesWithText("笔记").fetchSemanticsNodes().isNotEmpty()
        }
        if (compose.onAllNodesWithText("同意").fetchSemanticsNodes().isNotEmpty()) host.tap("同意")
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
        val screen = host.start(listOf("tab=Note")) {
            agree(host)
            waitUntil(30_000) { onAllNodesWithText("Loose note").fetchSemanticsNodes().isNotEmpty() }
            onAllNodesWithText("Loose note").onFirst().performTouchInput { longClick() }
            waitForIdle()
            host.tap("多选")
            host.tap("移动")
            host.tap("Full")
        }
        assertTrue(screen.texts.toString(), "🤔 未登录每个文件夹仅支持添加50个笔记～" in screen.texts)
        assertEquals(null, runBlocking { GlobalContext.get().get<NoteRepoImpl>().findById(loose.id) }.parentId)
    }
}
