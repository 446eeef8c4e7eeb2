/*
 * Drives the real LoginPage in a bare ComponentActivity against the test backend. The test types
 * an e-mail, switches to code login, requests a code, types the code the test server recorded,
 * logs in and agrees to the terms. Popups the page registers in the RouteComposableRegistry are
 * drawn by the test next to the page. The run ends when goToMainPage fires, and the session must
 * then hold login info.
 */
package login

import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.ProviderInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.api.BackendTest
import app.list.base.RouteComposableRegistry
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.page.login.LoginViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

/**
 * The login page signs a user in with an e-mail address and the code the backend mails to it,
 * after the user agrees to the terms, and then goes on to the main page.
 */
class LoginPageUiTest : BackendTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun signsInWithEmailAndMailedCode() {
        // Logging out first makes the session start without a user, so the check at the end shows
        // that the page did the sign-in.
        runBlocking { session.logout() }
        // Adds a Koin definition for LoginViewModel whose constructor parameters Koin resolves
        // from the modules already loaded.
        loadKoinModules(module { viewModelOf(::LoginViewModel) })
        val popups = RouteComposableRegistry()
        var mainPageOpened = false
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric starts only activities its package manager knows, so ComponentActivity is
        // registered before ActivityScenario launches it below.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        // The resource library's provider hands its context to the page's drawables, as at app start.
        val provider = Class.forName("org.jetbrains.compose.resources.AndroidContextProvider")
            .getDeclaredConstructor().newInstance() as ContentProvider
        // attachInfo sets the provider's context and calls its onCreate, as the platform does at
        // app start; the authority is the package name followed by the provider's name.
        provider.attachInfo(app, ProviderInfo().apply { authority = "${app.packageName}.resources.AndroidContextProvider" })
        val scenario = ActivityScenario.launch(ComponentActivity::class.java)
        scenario.onActivity { activity ->
            activity.setContent {
                CompositionLocalProvider(LocalPopupMapState provides popups) {
                    Box {
                        LoginPage(
                            openPolicy = {},
                            openContract = {},
                            shareTo = {},
                            goToMainPage = { mainPageOpened = true },
                            pressBack = {},
                        )
                        // Draws every popup the page has registered, inside the same Box over the
                        // page, so the agreement sheet can be found by its text.
                        popups.composables.values.forEach { it() }
                    }
                }
            }
        }
        val email = "page-login@example.com"
        // At this point the e-mail field is expected to be the only editable node, index 0.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(email)
        compose.onNodeWithText("验证码登录").performClick()
        compose.onNodeWithText("发送验证码").performClick()
        // The first wait ends once the test server has a code recorded for this address, and the
        // second once the code field has appeared as a second editable node, index 1.
        compose.waitUntil(10_000) { server.lastEmailCode(email) != null }
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(server.lastEmailCode(email)!!)
        compose.onNodeWithText("登录").performClick()
        // Login does not go on until the terms sheet is answered with its agree button.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("同意并继续").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("同意并继续").performClick()
        compose.waitUntil(10_000) { mainPageOpened }

        // A null userInfo or a null loginInfo fails the test.
        assertNotNull(runBlocking { session.userInfo.first() }?.loginInfo)
        scenario.close()
    }
}
