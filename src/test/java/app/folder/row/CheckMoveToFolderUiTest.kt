package app.folder.row

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import app.alarm.NetworkMonitor
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.CheckEntity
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
 * The Check tab from the program's start: a list's menu moves it to a folder made in the move
 * sheet, and the folder row then shows that folder with the list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class CheckMoveToFolderUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun aListMovesToANewFolder() {
        val checks = GlobalContext.get().get<NetworkMonitor>()
        runBlocking { listOf("Trip", "Gym").forEach { checks.insert(CheckEntity(title = it)) } }
        val host = StartHost(compose)
        host.start(listOf("click=同意")) {
            compose.onAllNodesWithText("📑 Gym").onFirst().performTouchInput { longClick() }
            host.settle()
            host.tap("移动")
            host.tap("创建文件夹")
            compose.onNode(hasSetTextAction()).performTextReplacement("Work")
            host.tap("创建")
            // The new folder shows in the folder row at the top and in the sheet: the sheet's row, beside
            // the sheet's title, is picked once the folder is stored. The name field, also beside the title,
            // shows "Work" too until the folder is stored and the field closes: it is not the row.
            val inSheet = hasText("Work") and hasClickAction() and !hasSetTextAction() and hasAnySibling(hasText("选择文件夹"))
            compose.waitUntil(10_000) { compose.onAllNodes(inSheet).fetchSemanticsNodes().isNotEmpty() }
            // The row slides in and the sheet shrinks as its input row closes: the tap waits for them to end,
            // or it lands on the mask above the sheet, which dismisses it.
            compose.waitForIdle()
            compose.onNode(inSheet).performClick()
            // The move is stored off the main thread; the folder row is read once it is.
            compose.waitUntil(10_000) { runBlocking { checks.listByUserId(null) }.single { it.title == "Gym" }.parentId != null }
            // The folder row reloads from the stored folders after the sheet closes.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Work").fetchSemanticsNodes().isNotEmpty() }
            host.tap("Work")
            val shown = host.texts().filter { it.startsWith("📑") }
            assertEquals(host.texts().toString(), listOf("📑 Gym"), shown)
        }
        val gym = runBlocking { checks.listByUserId(null) }.single { it.title == "Gym" }
        assertTrue(gym.parentId != null)
    }
}
