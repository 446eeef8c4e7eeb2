package app.task

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTouchInput
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Task tab's list: a row dragged by its handle keeps its new place, and a task pinned from its long-press menu heads the list; the folder stores both. A double tap on a row's handle checks its task. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class TaskListUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    /** A row's handle: the round button at the right end of the row that shows the task [id]. */
    private fun handle(id: String): SemanticsNodeInteraction {
        val row = compose.onAllNodesWithText(tableRows("SELECT content FROM m_task WHERE id = '$id'").single()).onFirst()
            .fetchSemanticsNode().boundsInRoot
        val clickable = compose.onAllNodes(hasClickAction(), useUnmergedTree = true)
        val nodes = clickable.fetchSemanticsNodes()
        return clickable[nodes.indices.single {
            val b = nodes[it].boundsInRoot
            b.width == b.height && b.left > row.center.x && b.top >= row.top && b.bottom <= row.bottom
        }]
    }

    @Test
    fun pinnedTaskHeadsTheListAndIsStored() {
        val host = StartHost(compose)
        host.start(listOf("click=同意", "tab=Task")) {
            host.addTasks(this, "Alpha", "Beta")
            val beta = tableRows("SELECT id FROM m_task WHERE content = 'Beta'").single()
            val alpha = tableRows("SELECT id FROM m_task WHERE content = 'Alpha'").single()

            // The lower row's handle dragged over the upper row, short of the title row above it, where
            // a drop would pin it: the folder keeps the new order.
            val before = host.texts().filter { it == "Alpha" || it == "Beta" }
            val (upper, lower) = if (before.first() == "Alpha") alpha to beta else beta to alpha
            val dragged = { tableRows("SELECT * FROM m_folder").any { Regex("\"ids\\W*\\[\\W*$lower\\W*,\\W*$upper").containsMatchIn(it) } }
            assert(!dragged())
            val handles = listOf(upper, lower).map { handle(it) }
            val step = handles[1].fetchSemanticsNode().boundsInRoot.top - handles[0].fetchSemanticsNode().boundsInRoot.top
            handles[1].performTouchInput {
                down(center)
                repeat(10) { moveBy(Offset(0f, -step * 0.6f / 10)); advanceEventTime(50) }
                up()
            }
            host.settle()
            waitUntil(10_000) { dragged() }

            onAllNodesWithText("Beta").onFirst().performTouchInput { longClick() }
            host.settle()
            host.tap("置顶")
            waitUntil(10_000) { host.texts().contains("📍置顶×1") }
            val shown = host.texts()
            assert(shown.indexOf("Beta") < shown.indexOf("Alpha")) { shown.toString() }
            waitUntil(10_000) {
                tableRows("SELECT * FROM m_folder").any { Regex("topIds\\W*\\[\\W*$beta").containsMatchIn(it) }
            }

            // A double tap on a row's handle checks its task.
            handle(alpha).performTouchInput { doubleClick() }
            waitUntil(10_000) { tableRows("SELECT checked FROM m_task WHERE id = '$alpha'") == listOf("1") }
        }
    }
}
