/*
 * Tests the header's name across a restart. An account stored as signed in is saved before the
 * program starts. rename double-taps the name at 60 by 30 px, replaces the field's text and
 * submits it. The first session sets "Trip lists". After a restart, the second session waits until
 * the name is shown, then submits an empty name and expects "Trip lists" gone.
 */
package app.start

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import app.alarm.UserRepository
import app.api.AccountInfo
import com.prileza.check.list.CheckApplication
import kotlinx.coroutines.runBlocking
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
 * The header's name from the program's start: a double tap asks for it, a signed-in user's name is
 * shown and kept over a restart, and an empty name brings the app label back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class MainPageNameUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun theHeaderNameIsSetKeptAndReset() {
        // The account is stored as signed in before the first start, so the page starts with a
        // signed-in user.
        runBlocking { GlobalContext.get().get<UserRepository>().save(AccountInfo(userId = "u1", logined = true)) }
        val host = StartHost(compose)
        // A local function, so it shares host and compose with the sessions below.
        fun rename(name: String) {
            // The same point where MainActivityStartUiTest's single tap brings up the hint.
            compose.onRoot().performTouchInput { doubleClick(Offset(60f, 30f)) }
            host.settle()
            val field = compose.onNode(hasSetTextAction())
            field.performTextReplacement(name)
            field.performImeAction()
            host.settle()
        }
        host.start(listOf("click=同意")) { rename("Trip lists") }
        host.restart()
        host.start(emptyList()) {
            // The stored name is read back as the page starts.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Trip lists").fetchSemanticsNodes().size == 1 }
            rename("")
            // After an empty name, no node shows "Trip lists".
            assertEquals(0, compose.onAllNodesWithText("Trip lists").fetchSemanticsNodes().size)
        }
    }
}
