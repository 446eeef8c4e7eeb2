package app.task

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import app.start.StartHost
import app.start.tapNode
import kotlin.math.abs
import com.prileza.check.list.CheckApplication
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Task tab's list: a task's long-press menu moves it to a folder made in the move sheet, and its row in m_task names that folder; the card view's folder menu deletes that folder. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class TaskMoveUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun aTaskMovesToANewFolder() {
        val host = StartHost(compose)
        host.start(listOf("click=同意", "tab=Task")) {
            host.addTasks(this, "Gamma")

            // The row's long-press menu moves it to a folder made in the move sheet.
            onAllNodesWithText("Gamma").onFirst().performTouchInput { longClick() }
            host.settle()
            // The sheet opens; its last row opens the field for a new folder's name.
            host.tap("移动")
            host.tap("创建文件夹")
            onNode(hasSetTextAction()).performTextReplacement("Work")
            host.tap("创建")
            // The sheet's row of the stored folder, beside the sheet's title; not the name field, which
            // shows "Work" until the folder is stored and the field closes.
            val inSheet = hasText("Work") and hasClickAction() and !hasSetTextAction() and hasAnySibling(hasText("选择文件夹"))
            waitUntil(10_000) { onAllNodes(inSheet).fetchSemanticsNodes().isNotEmpty() }
            waitForIdle()
            onNode(inSheet).performClick()
            // The task's row names the new folder as its parent.
            val work = { tableRows("SELECT id FROM m_folder WHERE title = 'Work'") }
            waitUntil(10_000) { work().size == 1 && tableRows("SELECT parentId FROM m_task") == work() }

            // In the card view, the folder's menu deletes it once the prompt is confirmed.
            host.tap("卡片")
            waitUntil(10_000) { onAllNodes(hasText("Work", substring = true) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            val title = onAllNodes(hasText("Work", substring = true) and !hasSetTextAction()).onFirst().fetchSemanticsNode().boundsInRoot
            tapNode(onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .filter { abs(it.boundsInRoot.center.y - title.center.y) < 4f }.maxBy { it.boundsInRoot.right }.id)
            host.tap("删除")
            host.tap("删除")
            waitUntil(10_000) { tableRows("SELECT id FROM m_folder WHERE title = 'Work' AND isDelete = 1") == work() }
        }
    }
}
