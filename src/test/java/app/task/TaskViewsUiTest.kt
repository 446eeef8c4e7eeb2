package app.task

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Task tab's views: the list, the four quadrants and the folder cards. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class TaskViewsUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    private fun contents(): List<String> = tableRows("SELECT content FROM m_task")

    private fun priorities(): List<String> = tableRows("SELECT priorityCode FROM m_task")

    @Test
    fun taskShowsInItsPriorityQuadrantAndMovesToAnother() {
        val host = StartHost(compose)
        host.start(listOf("click=同意", "tab=Task")) {
            host.tap("新建")
            onNode(hasSetTextAction()).performTextInput("Call bank")
            host.tap("重要不紧急")
            host.tap("保存")
            waitUntil(30_000) { contents() == listOf("Call bank") }
            androidx.test.espresso.Espresso.pressBack()
            host.settle()

            host.tap("四象限")
            // The quadrant's title counts its checked and all tasks.
            waitUntil(10_000) { host.texts().contains("重要不紧急 0/1") }
            waitUntil(10_000) { host.texts().contains("重要且紧急 0/0") }
            onNodeWithText("Call bank").assertExists()

            // A drag that is cancelled moves nothing and takes its floating copy away.
            val priority = priorities()
            onNodeWithText("Call bank").performTouchInput {
                down(center)
                advanceEventTime(1_000)
                moveBy(Offset(0f, 40f))
                cancel()
            }
            waitUntil(10_000) { onAllNodesWithText("Call bank").fetchSemanticsNodes().size == 1 }
            assertEquals(priority, priorities())

            // A long press and a drag onto the quadrant on the left moves the task there.
            val from = onNodeWithText("Call bank").fetchSemanticsNode().boundsInRoot.center
            val to = onNodeWithText("重要且紧急 0/0").fetchSemanticsNode().boundsInRoot.center
            onNodeWithText("Call bank").performTouchInput {
                down(center)
                advanceEventTime(1_000)
                repeat(10) { moveBy(Offset((to.x - from.x) / 10, (to.y + 80f - from.y) / 10)) }
                up()
            }
            waitUntil(10_000) { priorities() == listOf("0") }
            waitUntil(10_000) { host.texts().contains("重要且紧急 0/1") }

            // The cards show each folder but the one of all tasks; the task stands in its folder's card.
            host.tap("卡片")
            waitUntil(10_000) { host.texts().containsAll(listOf("📋 未分类", "Call bank")) }
        }
    }
}
