package app.task

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.espresso.Espresso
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

/** The Task tab's create sheet: add with priority, time and alarm, refuse an empty title, edit, check and uncheck. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class TaskCreateSheetUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    /** content|checked|priorityCode|has a time|notifyEnable of each task row. */
    private fun rows(): List<String> =
        tableRows("SELECT content, checked, priorityCode, notifyTime IS NOT NULL, notifyEnable FROM m_task")

    private fun trashed(): List<String> = tableRows("SELECT isTrashed FROM m_task")

    private fun awaitRows(vararg expected: String) {
        compose.waitUntil(30_000) { rows() == expected.toList() }
    }

    @Test
    fun createSheetAddsEditsChecksAndUnchecksATask() {
        val host = StartHost(compose)
        host.start(listOf("click=同意", "tab=Task")) {
            host.tap("新建")
            host.tap("保存")
            assertEquals(emptyList<String>(), rows())

            onNode(hasSetTextAction()).performTextInput("Call bank")
            host.tap("重要且紧急")
            host.tap("➕ 设置时间")
            // The alarm switch sits right of its label.
            onNodeWithText("提醒").performTouchInput { click(Offset(width + 24.dp.toPx() + 20.dp.toPx(), centerY)) }
            host.settle()
            host.tap("确定")
            host.tap("保存")
            awaitRows("Call bank|-|0|1|1")

            Espresso.pressBack()
            host.settle()
            // A row waits out the double tap's time before a single tap shows the detail.
            host.tap("Call bank")
            mainClock.advanceTimeBy(1_000)
            host.tap("📝 编辑")
            onNode(hasSetTextAction()).performTextReplacement("Call bank at nine")
            host.tap("确定")
            awaitRows("Call bank at nine|-|0|1|1")

            // The round check box at the row's start: the first of the row's two buttons, the other being
            // the drag handle at its end.
            val row = hasText("Call bank at nine") and SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick)
            val checkBox = hasClickAction() and hasParent(row)
            onAllNodes(checkBox).onFirst().performClick()
            awaitRows("Call bank at nine|1|0|1|1")
            onAllNodes(checkBox).onFirst().performClick()
            awaitRows("Call bank at nine|0|0|1|1")

            // The task detail's delete moves the task to the recycle bin.
            host.tap("Call bank at nine")
            mainClock.advanceTimeBy(1_000)
            host.tap("移入 \uD83D\uDDD1\uFE0F")
            waitUntil(10_000) { trashed() == listOf("1") }
        }
    }
}
