package app.folder.row

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.check.CheckUseCase
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The check folder page, as the Check tab's folder button opens it: "Work" is made, renamed,
 * hidden (the tab's folder row drops it), listed again by the show-hidden toggle, shown, and
 * deleted; with the plan's folders all made, the new-folder button shows the limit prompt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class CheckFolderPageUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun aFolderIsMadeRenamedHiddenShownAndDeleted() {
        val checks = GlobalContext.get().get<CheckUseCase>()
        // Two folders of the user's own: with the default and unclassified ones, one more fits the plan.
        runBlocking { listOf("A", "B").forEach { checks.createCheckFolder(it) } }
        val host = StartHost(compose)
        // A folder's row (not the name field that still holds the title while the sheet closes).
        fun row(title: String) = hasText(title) and hasClickAction() and !hasSetTextAction()
        fun waitFor(title: String) = compose.waitUntil(10_000) { compose.onAllNodes(row(title)).fetchSemanticsNodes().isNotEmpty() }
        fun gone(title: String) = compose.waitUntil(10_000) { compose.onAllNodes(row(title)).fetchSemanticsNodes().isEmpty() }
        // The "⋯" of the folder's row: the one level with its title.
        fun menuOf(title: String) {
            compose.waitForIdle()
            val bounds = compose.onAllNodes(row(title)).onFirst().fetchSemanticsNode().boundsInRoot
            val dots = compose.onAllNodesWithText("⋯")
            val index = dots.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in bounds.top..bounds.bottom }
            dots[index].performClick()
            host.settle()
        }
        fun tabRow() = checks.folderList.filter { it.visible }.map { it.folderEntity.title }
        host.start(listOf("screen=CheckFolderActivity")) {
            waitFor("A")
            host.tap("新建文件夹")
            compose.onNode(hasSetTextAction()).performTextReplacement("Work")
            host.tap("确定")
            waitFor("Work")
            menuOf("Work")
            host.tap("编辑")
            compose.onNode(hasSetTextAction()).performTextReplacement("Office")
            host.tap("确定")
            waitFor("Office")
            menuOf("Office")
            host.tap("隐藏")
            gone("Office")
            assertFalse(tabRow().toString(), "Office" in tabRow())
            host.tap("显示隐藏文件夹")
            waitFor("Office")
            menuOf("Office")
            host.tap("显示")
            compose.waitUntil(10_000) { "Office" in tabRow() }
            // Five folders are the plan's limit for a user who is not signed in.
            host.tap("新建文件夹")
            // The limit check runs after the tap, off the screen's frame: the prompt is waited for.
            compose.waitUntil(10_000) { host.texts().any { it.contains("仅支持创建5个文件夹") } }
            host.tap("取消")
            menuOf("Office")
            host.tap("删除")
            host.tap("删除")
            gone("Office")
        }
        assertFalse(checks.folderList.any { it.folderEntity.title == "Office" })
    }
}
