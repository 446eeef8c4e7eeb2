/*
 * Starts the program from the launcher through StartHost, passing click=同意. A single tap on the
 * header's name must show the hint toast 双击试试~. After the session, the returned screen record must
 * name MainActivity, list the four tab labels 清单, 笔记, 待办 and 专注, and hold a non-empty screenshot.
 * The clock is moved forward before the toast is read.
 */
package app.start

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.MainActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class MainActivityStartUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun launcherShowsTheMainPageWithItsFourTabs() {
        val host = StartHost(compose)
        val screen = host.start(listOf("click=同意")) {
            // The header's name answers a single tap with its hint.
            compose.onRoot().performTouchInput { click(Offset(60f, 30f)) }
            // A tap on a node that also listens for double taps is reported only after the
            // double-tap timeout passes. Moving the clock forward 1 000 ms lets the single tap
            // through.
            compose.mainClock.advanceTimeBy(1_000)
            host.settle()
            assertEquals("双击试试~", ShadowToast.getTextOfLatestToast())
        }
        // start returns a record of the screen the session ended on.
        assertEquals(MainActivity::class.java, screen.activity)
        assertTrue(screen.texts.toString(), screen.texts.containsAll(listOf("清单", "笔记", "待办", "专注")))
        // The screenshot file has a length above zero.
        assertTrue(screen.png.length() > 0)
    }
}
