package app.start

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import app.alarm.SettingsStore
import app.check.SettingUseCase
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.main.MainTabItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The navigation-bar page's order and label switch, from the program's start: after a restart the
 * main page's bar starts with the tab put first and shows no labels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class TabBarSettingsUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun theTabBarFollowsTheNavigationBarSettings() {
        val host = StartHost(compose)
        host.start(listOf("click=同意"))
        host.start(listOf("screen=general.TabConfigActivity")) {
            // A drop of a dragged row stores the page's order: Task dragged to the top.
            GlobalContext.get().get<SettingUseCase>().orderListState.update(listOf(MainTabItem.Task, MainTabItem.Check, MainTabItem.Note, MainTabItem.Clock))
            compose.onNode(isToggleable()).performClick()
            host.settle()
        }
        host.restart()
        host.start(emptyList()) {
            listOf("清单", "笔记", "待办", "专注").forEach { assertEquals(it, 0, compose.onAllNodesWithText(it).fetchSemanticsNodes().size) }
            // The bar shows once the stored order is read, off the main thread.
            val barNodes = { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.top > 700f } }
            compose.waitUntil(10_000) { barNodes().isNotEmpty() }
            val bar = barNodes()
            compose.onAllNodes(hasClickAction())[bar.minBy { it.value.boundsInRoot.left }.index].performClick()
            host.settle()
            assertEquals("Task", GlobalContext.get().get<SettingsStore>().selectedTabKey.value)
        }
    }
}
