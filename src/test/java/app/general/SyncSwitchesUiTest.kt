/*
 * Signs a user in through a backend session, opens the general page over the main screen, and
 * flips the image sync switch by tapping. The setting is read from the SettingUseCase in Koin's
 * global context before and after the taps. The test passes only when the stored value ends as the
 * opposite of its start. The backend session belongs to the test instance and is stopped, together
 * with Koin, after each test.
 */
package app.general

import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.check.SettingUseCase
import app.start.BackendSession
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.MainActivity
import com.prileza.check.list.page.general.GeneralActivity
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

/** The general page's image sync switch, for a signed-in user, shows the stored setting and changes it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h1000dp")
class SyncSwitchesUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = BackendSession()

    @After
    fun stop() {
        backend.stop()
        // Stopping Koin clears the global context, so the next test's application can start a
        // fresh one.
        stopKoin()
    }

    @Test
    fun imageSyncSwitchChangesTheStoredSetting() {
        val host = StartHost(compose)
        backend.launchSignedIn(host, "sync-switch@example.com", MainActivity::class.java)
        host.settle()
        // A consent prompt may or may not appear after sign-in; its button is tapped only when
        // present, so the test runs either way.
        if (compose.onAllNodesWithText("同意").fetchSemanticsNodes().isNotEmpty()) host.tap("同意")
        ActivityScenario.launch<GeneralActivity>(Intent(ApplicationProvider.getApplicationContext(), GeneralActivity::class.java))
        host.settle()

        val setting = GlobalContext.get().get<SettingUseCase>().syncFileEnableState
        // The starting value sets the goal: the loop stops as soon as the value differs from it,
        // and the assertion expects its negation.
        val before = setting.value
        // The switch ends the row of 图片同步, whose other taps do nothing for a signed-in user: taps
        // go along that row from its right end until one lands on the switch.
        val label = compose.onAllNodesWithText("图片同步").fetchSemanticsNodes().single { it.boundsInRoot.height > 0 }
        // Taps are 8 dp apart, converted to pixels with the label's density; at a density of 2.0 a
        // step is 16 px, so twelve taps reach 192 px in from the right edge.
        val step = 8 * label.layoutInfo.density.density
        val root = compose.onAllNodes(isRoot()).onLast()
        val width = root.fetchSemanticsNode().size.width
        // Pass i taps i steps in from the right edge, at the label's height; the check at the top
        // stops further taps once the switch has flipped, since another tap could flip it back.
        for (i in 1..12) {
            if (setting.value != before) break
            root.performTouchInput { click(Offset(width - i * step, label.boundsInRoot.center.y)) }
            host.settle()
        }
        assertEquals(!before, setting.value)
    }
}
