package app.folder.row

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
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
 * The Check tab from the program's start: its folder row and the lists' grid; a list's menu starts
 * the multi-selection, in which a drag moves a list, and two selected lists go to the recycle bin.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class CheckTabUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun listsAreReorderedAndTwoGoToTheRecycleBin() {
        val checks = GlobalContext.get().get<NetworkMonitor>()
        runBlocking {
            listOf("Trip", "Camp", "Gym").forEach { checks.insert(CheckEntity(title = it)) }
        }
        val host = StartHost(compose)
        host.start(listOf("click=同意")) {
            assertTrue(host.texts().toString(), host.texts().containsAll(listOf("📋 全部", "📑 Trip", "📑 Camp", "📑 Gym")))
            compose.onAllNodesWithText("📑 Trip").onFirst().performTouchInput { longClick() }
            host.settle()
            host.tap("多选")
            // While selecting, a drag moves "Gym" to the first place.
            val trip = compose.onAllNodesWithText("📑 Trip").onFirst().fetchSemanticsNode().boundsInRoot.center
            val gym = compose.onAllNodesWithText("📑 Gym").onFirst().fetchSemanticsNode().boundsInRoot.center
            compose.onAllNodesWithText("📑 Gym").onFirst().performTouchInput {
                down(center)
                repeat(10) {
                    moveBy((trip - gym) / 10f)
                    advanceEventTime(50)
                }
                up()
            }
            host.settle()
            assertEquals(listOf("📑 Gym", "📑 Trip", "📑 Camp"), host.texts().filter { it.startsWith("📑") })
            host.tap("📑 Camp")
            assertTrue(host.texts().toString(), host.texts().contains("已选择2项"))
            host.tap("删除")
            host.tap("确认")
            // The lists go to the bin off the main thread; the grid follows once they are stored.
            compose.waitUntil(10_000) { "📑 Camp" !in host.texts() }
            val left = host.texts()
            assertTrue(left.toString(), "📑 Trip" !in left && "📑 Camp" !in left && "📑 Gym" in left)
        }
        val trashed = runBlocking { checks.listTrashedByUserId(null) }.mapNotNull { it.title }.sorted()
        assertEquals(listOf("Camp", "Trip"), trashed)
    }
}
