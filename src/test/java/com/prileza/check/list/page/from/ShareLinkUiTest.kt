/*
 * Runs the app under Robolectric with Compose and a backend session. One account creates and
 * shares a checklist from its detail page, and the shared link is then opened as a second account,
 * which saves a copy. StartHost launches screens from string arguments such as screen=, id=,
 * click= and data=. The shadow application queues the activities that those screens start, and the
 * test reads that queue to follow each step. Koin and the backend session are both stopped after
 * the test.
 */
package com.prileza.check.list.page.from

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.alarm.NetworkMonitor
import app.check.CheckUseCase
import app.check.UserUseCase
import app.start.BackendSession
import app.start.StartHost
import app.util.JsonConfig
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import com.prileza.check.list.page.FromActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
 * A list shared as a link from the detail page's menu opens, through the launcher's link handling,
 * on the From page of another account, which shows its items and saves a copy for that account.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class ShareLinkUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * One backend session serves both accounts and is stopped in stop().
     */
    private val session = BackendSession()

    @After
    fun stop() {
        stopKoin()
        session.stop()
    }

    @Test
    fun aSharedLinkOpensForAnotherAccountAndSavesACopy() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val host = StartHost(compose)
        // The first launch asks the host to tap 同意 before any account is signed in.
        host.start(listOf("click=同意"))
        session.signIn("a@example.com")
        // The list is created with a null folder and title Trip. Its content is a
        // SimpleCheckContent, encoded as JSON and tagged with its qualified class name, so the
        // list holds three items.
        val trip = runBlocking {
            GlobalContext.get().get<CheckUseCase>().createCheckList(
                null, "Trip", "", SimpleCheckContent::class.qualifiedName!!,
                JsonConfig.json.encodeToString(SimpleCheckContent(listOf("passport", "charger", "tickets"))),
            )
        }
        host.start(listOf("screen=DetailActivity", "id=${trip.id}")) {
            // The share button ends the nav bar.
            val buttons = onAllNodes(hasClickAction()).fetchSemanticsNodes()
            // Among clickable nodes whose top edge is above 200 px, the one furthest to the right
            // is taken as the share button.
            val share = buttons.indices.filter { buttons[it].boundsInRoot.top < 200f }.maxBy { buttons[it].boundsInRoot.left }
            onAllNodes(hasClickAction())[share].performClick()
            host.settle()
            // This drains the activities started so far, so the wait below sees only what the 微信
            // tap starts.
            while (shadowOf(app).nextStartedActivity != null) Unit
            host.tap("微信")
            // peek waits up to 10 s for a started activity without removing it, and the activity
            // is taken off the queue below.
            waitUntil(10_000) { shadowOf(app).peekNextStartedActivity() != null }
        }
        // The started intent carries the actual send intent as EXTRA_INTENT, and the shared link
        // is that intent's EXTRA_TEXT.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val link = send.getStringExtra(Intent.EXTRA_TEXT)!!

        val other = session.account("b@example.com")
        // The second account is saved as the current user before the link opens, so the From page
        // runs as b rather than a.
        runBlocking { GlobalContext.get().get<UserUseCase>().saveUserInfo(other) }
        // Launching with data= passes the link to the launcher. It must start FromActivity, whose
        // id extra is then used to open that page directly.
        host.start(listOf("data=$link"))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(FromActivity::class.java.name, opened.component?.className)
        host.start(listOf("screen=FromActivity", "id=${opened.getStringExtra("id")}")) {
            waitUntil(10_000) { "passport" in host.texts() }
            host.tap("保存检查单")
        }
        // The copy is looked up by the second account's user id and must hold only Trip.
        val copies = runBlocking { GlobalContext.get().get<NetworkMonitor>().listByUserId(other.userId) }
        assertEquals(listOf("Trip"), copies.map { it.title })
    }
}
