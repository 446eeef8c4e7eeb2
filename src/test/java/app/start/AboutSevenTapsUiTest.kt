/*
 * Opens the about page through StartHost, taps the "Check List" label six times and checks that no
 * developer-mode toast has appeared. It then taps once more and expects the toast 已进入开发者模式～.
 */
package app.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.prileza.check.list.CheckApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Seven quick taps on the app's name on the about page switch developer mode on, six do not. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class AboutSevenTapsUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun sevenTapsOnTheNameSwitchDeveloperMode() {
        val host = StartHost(compose)
        host.start(listOf("screen=AboutActivity")) {
            // The first node showing "Check List" is used.
            val label = compose.onAllNodesWithText("Check List")[0]
            // The six clicks run back to back, so they count as quick taps.
            repeat(6) { label.performClick() }
            // orEmpty covers the case where no toast has been shown yet and the latest toast text
            // is null.
            assertFalse(ShadowToast.getTextOfLatestToast().orEmpty().contains("开发者模式"))
            label.performClick()
            // The screen settles before the toast is read.
            host.settle()
            assertEquals("已进入开发者模式～", ShadowToast.getTextOfLatestToast())
        }
    }
}
