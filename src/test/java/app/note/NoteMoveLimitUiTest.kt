package app.note

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import app.alarm.NoteRepoImpl
import app.check.NoteUseCase
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.LoginActivity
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

/** The note tab's move from the program's start, for an account that is not a member. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class NoteMoveLimitUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    /**
     * An account that is not a member keeps 50 notes a folder: moving one more note into a full
     * folder from the note tab's selection bar (its item menu starts the selection) shows the
     * limit prompt, whose 去登录 opens the login page, and moves nothing.
     */
    @Test
    fun moveIntoAFullFolderShowsTheLimitPrompt() {
        val notes = GlobalContext.get().get<NoteUseCase>()
        val loose = runBlocking {
            val full = notes.newFolder("Full")
            repeat(50) { notes.createNote("Kept $it", full.id) }
            notes.createNote("Loose note", null)
        }
        val host = StartHost(compose)
        host.start(listOf("tab=Note", "click=同意")) {
            waitUntil(30_000) { onAllNodesWithText("Loose note").fetchSemanticsNodes().isNotEmpty() }
            onAllNodesWithText("Loose note").onFirst().performTouchInput { longClick() }
            waitForIdle()
            host.tap("多选")
            host.tap("移动")
            host.tap("Full")
            assertTrue(host.texts().toString(), "🤔 未登录每个文件夹仅支持添加50个笔记～" in host.texts())
            host.tap("去登录")
            assertEquals(LoginActivity::class.java.name, host.startedActivity())
        }
        assertEquals(null, runBlocking { GlobalContext.get().get<NoteRepoImpl>().findById(loose.id) }.parentId)
    }
}
