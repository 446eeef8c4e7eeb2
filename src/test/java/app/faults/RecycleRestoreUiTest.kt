package app.faults

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import app.alarm.NetworkMonitor
import app.check.CheckUseCase
import app.start.StartHost
import com.prileza.check.list.CheckApplication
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

/** On a fresh install, a checklist restored from the bin is back on the Check tab; the bin's empty task tab shows the empty hint. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class RecycleRestoreUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun restoredChecklistIsBackOnTheCheckTab() {
        val host = StartHost(compose)
        host.start(listOf("click=同意"))
        runBlocking {
            val trashed = GlobalContext.get().get<CheckUseCase>().createCheckList(null, "Old list", "", "SimpleCheckContent", "{}").apply { isTrashed = 1 }
            GlobalContext.get().get<NetworkMonitor>().updateAll(listOf(trashed))
        }
        host.start(listOf("screen=RecycleActivity")) {
            onNodeWithText("Old list", substring = true).performTouchInput { longClick() }
            host.tap("恢复")
            // The folder sheet marks the folder picked last.
            onNodeWithText("未分类", substring = true).performClick()
            host.settle()
            host.tap("待办")
            // The checklist, task and focus-record tabs are empty now, each with the hint (the note tab shows none).
            assertEquals(host.texts().toString(), 3, onAllNodesWithText("\uD83D\uDE4C 空空如也~").fetchSemanticsNodes().size)
        }
        val main = host.start(emptyList())
        assertTrue(main.texts.toString(), main.texts.any { "Old list" in it })
    }
}
