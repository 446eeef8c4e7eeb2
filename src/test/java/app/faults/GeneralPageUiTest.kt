/*
 * Drives the general, scale and language pages through StartHost. Each start launches one screen
 * by name after a first start that performs the click=同意 step. The scale check compares the
 * slider's layout density before and after a SetProgress of 1.1, and the language check reads
 * LocaleManager's application locales after each tap.
 */
package app.faults

import android.app.Application
import android.app.LocaleManager
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.widget.base.AppConfigStore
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

/** The general page opens the scale and language pages, whose choices take hold. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class GeneralPageUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun theGeneralPageReachesScaleAndLanguage() {
        val host = StartHost(compose)
        host.start(listOf("click=同意"))
        host.start(listOf("screen=general.GeneralActivity")) {
            // Each tap starts the next page, and startedActivity returns the class name of the
            // activity the host saw launched.
            host.tap("页面缩放")
            assertEquals("com.prileza.check.list.page.general.ScaleConfigActivity", host.startedActivity())
            host.tap("语言设置")
            assertEquals("com.prileza.check.list.page.general.LocaleConfigActivity", host.startedActivity())
        }
        host.start(listOf("screen=general.ScaleConfigActivity")) {
            // The one node exposing SetProgress is the scale slider, so matching by action does
            // not depend on its label.
            val slider = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            // The density is read before the change: at 2.0 the check below expects 2.2.
            val density = slider.fetchSemanticsNode().layoutInfo.density.density
            // The progress value is the scale factor itself, so 1.1f means 110%; settle lets
            // recomposition apply it.
            slider.performSemanticsAction(SemanticsActions.SetProgress) { it(1.1f) }
            host.settle()
            // The pages grow: a dp takes 10% more pixels.
            assertEquals(density * 1.1f, slider.fetchSemanticsNode().layoutInfo.density.density, 0.01f)
            assertTrue(host.texts().contains("110%"))
            assertEquals(1.1f, AppConfigStore.scale.floatValue, 0.001f)
        }
        // Read from the application context, so it reports the locales the language page set for
        // the whole app.
        val locales = ApplicationProvider.getApplicationContext<Application>().getSystemService(LocaleManager::class.java)!!
        host.start(listOf("screen=general.LocaleConfigActivity")) {
            host.tap("简体中文")
            assertEquals("zh-CN", locales.applicationLocales.toLanguageTags())
            host.tap("跟随系统")
            // Following the system leaves no application locale set.
            assertEquals("", locales.applicationLocales.toLanguageTags())
        }
    }
}
