/*
 * Drives the real app against a backend session: it signs an account in, opens the main page, then
 * starts the account page above it and waits until a timestamp appears. The host object is shared
 * by every step: it settles the UI, taps by text and lists the texts on screen. The registration
 * label must come before the first text shaped like a timestamp.
 */
package app.account

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.BackendSession
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.AccountActivity
import com.prileza.check.list.page.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The account page, as the settings page opens it over the main page, shows when the signed-in account was registered. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class AccountPageUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * One backend session per test instance; the teardown stops it.
     */
    private val backend = BackendSession()

    @After
    fun stop() {
        backend.stop()
        // Koin is stopped after the backend, so the next test's application can start Koin again.
        stopKoin()
    }

    @Test
    fun showsTheRegistrationTime() {
        val host = StartHost(compose)
        backend.launchSignedIn(host, "account-page@example.com", MainActivity::class.java)
        host.settle()
        // The consent dialog may or may not show after launch, so it is tapped only when a 同意 node
        // exists; either way the test goes on.
        if (compose.onAllNodesWithText("同意").fetchSemanticsNodes().isNotEmpty()) host.tap("同意")
        // Started after the main page, so the account page opens on top of it, as the settings
        // page opens it.
        ActivityScenario.launch<AccountActivity>(Intent(ApplicationProvider.getApplicationContext(), AccountActivity::class.java))
        host.settle()

        // Matches text shaped as yyyy-MM-dd HH:mm:ss, with digits in every field.
        val time = Regex("""\d{4}-\d{2}-\d{2} \d{2}:\d{2}:\d{2}""")
        // The time can show only after the page has loaded it, so the test polls for up to 10 000
        // ms.
        compose.waitUntil(10_000) { host.texts().any { time.matches(it) } }
        val texts = host.texts()
        // On failure the message lists every text on screen, in order.
        assertTrue(texts.toString(), texts.indexOf("注册时间") < texts.indexOfFirst { time.matches(it) })
    }
}
