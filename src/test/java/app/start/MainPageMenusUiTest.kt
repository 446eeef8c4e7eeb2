/*
 * Exercises the main page's header. headerIcon finds the icons by where they sit on screen. The
 * test opens the theme and settings pages, then uses the add menu for scanning and for link
 * search. Link search must refuse text that is not a link with a toast and open nothing; for a
 * share link it must open FromActivity with the link's last path segment as the id.
 */
package app.start

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.prileza.check.list.CheckApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The main page's header from the program's start: each icon and menu item opens what it names, and
 * the link search opens a shared list or refuses other text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class MainPageMenusUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    /** The header's theme, add and settings icons, left to right. */
    private fun headerIcon(index: Int): SemanticsNodeInteraction {
        // withIndex keeps each node's position in the full clickable list, so after filtering,
        // [index] still points back into onAllNodes.
        val icons = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().withIndex()
            .filter { it.value.boundsInRoot.bottom in 1f..80f }.sortedBy { it.value.boundsInRoot.left }
        // This second query must see the same tree as the first, or the kept position points at
        // another node.
        return compose.onAllNodes(hasClickAction())[icons[index].index]
    }

    @Test
    fun eachHeaderItemOpensItsPage() {
        val host = StartHost(compose)
        host.start(listOf("click=同意")) {
            headerIcon(0).performClick()
            assertEquals("com.prileza.check.list.page.ColorConfigActivity", host.startedActivity())
            headerIcon(2).performClick()
            assertEquals("com.prileza.check.list.page.SettingActivity", host.startedActivity())
            // The add icon opens a menu, so it is tapped before each of its items.
            headerIcon(1).performClick()
            host.tap("扫一扫")
            assertEquals("com.prileza.check.list.page.ScanActivity", host.startedActivity())
            headerIcon(1).performClick()
            host.tap("搜索链接")
            // onNode expects exactly one text field on the page.
            val field = compose.onNode(hasSetTextAction())
            field.performTextReplacement("no link here")
            field.performImeAction()
            host.settle()
            assertEquals("🤦\u200d 链接不合法～", ShadowToast.getTextOfLatestToast())
            // Refused text starts no activity.
            assertEquals(null, host.startedActivity())
            field.performTextReplacement("https://share.samplevendor.com/check/link/abc123")
            field.performImeAction()
            host.settle()
            val intent = shadowOf(ApplicationProvider.getApplicationContext<CheckApplication>()).nextStartedActivity
            assertEquals("com.prileza.check.list.page.FromActivity", intent.component?.className)
            // The id is the link's last path segment: ".../link/abc123" gives "abc123".
            assertEquals("abc123", intent.getStringExtra("id"))
        }
    }
}
