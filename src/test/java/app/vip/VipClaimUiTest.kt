/*
 * Signs in through BackendSession, opens VipActivity under StartHost, and types a redeem code in
 * two parts to follow the claim button's enabled state and the refusal message. After each test,
 * stop() shuts the backend and then Koin, so the next test builds its own session.
 */
package app.vip

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.start.BackendSession
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.VipActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The VIP page's redeem-code claim: the claim button takes a code of exactly ten characters, and the
 * backend (its stand-in answers every redemption unpaid) refuses the code, which the page shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class VipClaimUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * One backend per test instance; it is stopped in stop().
     */
    private val backend = BackendSession()

    @After
    fun stop() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun claimTakesATenCharacterCodeAndShowsTheRefusal() {
        backend.launchSignedIn(StartHost(compose), "vip-claim@example.com", VipActivity::class.java)
        compose.waitForIdle()

        compose.onNodeWithText("领取").assertIsNotEnabled()
        // Typed in lower case but found as "ABC123" on the next line, so the field upper-cases
        // what it gets.
        compose.onNode(hasSetTextAction()).performTextInput("abc123")
        compose.onNodeWithText("ABC123").assertExists()
        // Six characters: the button stays disabled.
        compose.onNodeWithText("领取").assertIsNotEnabled()
        // Appends to the field, giving "ABC1234567", ten characters, which enables the button.
        compose.onNode(hasSetTextAction()).performTextInput("4567")
        compose.onNodeWithText("领取").assertIsEnabled().performClick()

        // The refusal comes back asynchronously, so the check polls up to ten seconds for its
        // text.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("兑换码无效").fetchSemanticsNodes().isNotEmpty() }
        // The refused code stays in the field.
        compose.onNodeWithText("ABC1234567").assertExists()
    }
}
