/*
 * Signs in through BackendSession and opens AlarmActivity after granting notification permission
 * and allowing exact alarms. It then creates five alarms, each by tapping the add button and
 * saving in the editor. A sixth tap must show the limit prompt with no editor open, and
 * AlarmViewModel in Koin must hold five alarms. After each test the backend and Koin are stopped.
 */
package com.prileza.check.list.page.alarm

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.start.BackendSession
import app.start.StartHost
import com.prileza.check.list.CheckApplication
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
import org.robolectric.shadows.ShadowAlarmManager

/**
 * A signed-in user who is not VIP creates alarms on the alarm page up to the plan's limit; the next
 * create shows the limit prompt instead of the editor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class AlarmLimitUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = BackendSession()

    @After
    fun stop() {
        backend.stop()
        stopKoin()
    }

    // The round add button: the lowest clickable on the page.
    private fun tapAdd() {
        // Picks by greatest bottom edge; maxBy throws if the page has no clickable node.
        val add = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().maxBy { it.boundsInRoot.bottom }.id
        // Matches by node id, so the click reaches exactly that node.
        compose.onNode(SemanticsMatcher("the add button") { it.id == add }).performClick()
        compose.waitForIdle()
    }

    @Test
    fun createBeyondTheLimitShowsThePrompt() {
        // Robolectric's shadows grant the permission and allow exact alarms before the page
        // starts.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        backend.launchSignedIn(StartHost(compose), "alarms@example.com", AlarmActivity::class.java)

        // Each round waits for the editor's "保存" to show, taps it, then waits for it to vanish, so
        // one editor closes before the next add.
        repeat(5) {
            tapAdd()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("保存").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("保存").performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("保存").fetchSemanticsNodes().isEmpty() }
        }
        // The sixth add.
        tapAdd()

        // A substring match, as the prompt may hold more text than this limit sentence.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("非会员仅支持创建5个提醒", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // No editor opened for the sixth add.
        assertEquals(0, compose.onAllNodesWithText("保存").fetchSemanticsNodes().size)
        assertEquals(5, GlobalContext.get().get<AlarmViewModel>().alarms.size)
    }
}
