/*
 * Drives the main page's two start-up dialogs through stored settings. A stored versionCode of 1
 * marks the start as an upgrade, and mainOpenCount is set to 4 so that the next start is the
 * fifth. The first session dismisses the rating prompt, checks the release notes behind it and
 * closes them. Before the second session the count and flag are reset so the prompt shows again;
 * that session then taps 📌 去评分.
 */
package app.start

import android.provider.Settings
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.alarm.SettingsStore
import com.prileza.check.list.CheckApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The main page's dialogs from the program's start: the release notes after an upgrade, and the
 * rating prompt on the fifth start with each of its buttons.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class MainPageDialogsUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    /**
     * True when at least one node shows exactly this text.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun releaseNotesAfterAnUpgradeAndTheRatingPrompt() {
        val settings = GlobalContext.get().get<SettingsStore>()
        // A stored version of 1 makes this start count as an upgrade, so the release notes show.
        settings.versionCode.update(1)
        // Four stored opens make this start the fifth, which brings the rating prompt.
        settings.mainOpenCount.update(MainOpenCountBeforePrompt)
        val host = StartHost(compose)
        host.start(listOf("click=同意")) {
            host.tap("不再显示")
            // Tapping 不再显示 sets neverRequestMarket at once.
            assertTrue(settings.neverRequestMarket.value)
            host.tap("下次再说")
            assertTrue(!shows("📌 去评分"))
            // Closing the prompt opens no page.
            assertEquals(null, host.startedActivity())
            // The release notes wait behind the prompt: both lists, newest first.
            assertTrue(shows("v1.2.2  2025-11-25"))
            // The older entry's heading is matched by substring, so text around "v1.0.3" does not
            // matter.
            assertTrue(compose.onAllNodesWithText("v1.0.3", substring = true).fetchSemanticsNodes().isNotEmpty())
            // A tap near the bottom-left of the 800-high root closes the release notes.
            compose.onRoot().performTouchInput { click(Offset(5f, 795f)) }
            host.settle()
            assertTrue(!shows("更新日志"))
        }
        // The first session moved the count on and set the flag; both are reset so the prompt
        // shows again.
        settings.mainOpenCount.update(MainOpenCountBeforePrompt)
        settings.neverRequestMarket.update(false)
        host.start(emptyList()) {
            host.tap("📌 去评分")
            val app = ApplicationProvider.getApplicationContext<CheckApplication>()
            // 📌 去评分 starts an activity with the app details settings action.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity?.action)
            assertTrue(settings.neverRequestMarket.value)
            assertTrue(!shows("📌 去评分"))
        }
    }

    private companion object {
        /**
         * One less than the fifth start, when the prompt appears.
         */
        const val MainOpenCountBeforePrompt = 4
    }
}
