/*
 * Opens AddTaskActivity directly, types a title and saves, then restarts from the launcher with
 * that task's id and checks the title is shown. The act block runs while AddTaskActivity is still
 * up, so typing and saving finish before StartHost draws and closes it.
 */
package app.task

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.add.AddTaskActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The task widget's add opens AddTaskActivity; the task made there shows in the Task tab, which a
 * task alarm's notification (the extra taskId) opens on that task.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class AddTaskActivityUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    private fun contents(): List<String> = tableRows("SELECT content FROM m_task")

    @Test
    fun taskAddedInAddTaskActivityShowsInTheTabThatItsNotificationOpens() {
        val host = StartHost(compose)
        val add = host.start(listOf("screen=add.AddTaskActivity")) {
            onNode(hasSetTextAction()).performTextInput("Pay rent")
            host.tap("保存")
            // The save may be stored off the main thread, so this waits for it; comparing the
            // whole list also fails if a second row appears.
            waitUntil(10_000) { contents() == listOf("Pay rent") }
        }
        assertEquals(AddTaskActivity::class.java, add.activity)
        // The wait above left exactly one row, so first() is that task's id.
        val id = tableRows("SELECT id FROM m_task").first()
        // taskId goes in as a string extra of the launch intent; click=同意 taps that text once the
        // screen is up.
        val tab = host.start(listOf("click=同意", "taskId=$id"))
        assertTrue(tab.texts.toString(), "Pay rent" in tab.texts)
    }
}
