/*
 * A base activity that runs a coroutine scope bound to the activity's life and installs Compose
 * content inside edge-to-edge, transparent system bars. setBasicContent does the setup: it picks a
 * bar style from the night-mode flag, sets the status-bar icon appearance, exposes the activity
 * through an ExtraStore local, and wraps the content in the app theme with contact, VIP and login
 * navigation callbacks. The other three content setters only forward chosen parameters to it. The
 * scope is cancelled in onDestroy.
 */
package com.prileza.check.list.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat
import app.page.openWebView
import app.theme.ExtraStore
import app.theme.WeCheckListTheme
import app.theme.LocalAppState
import app.webview.WebViewItem
import com.prileza.check.list.page.LoginActivity
import com.prileza.check.list.page.MainActivity
import com.prileza.check.list.page.VipActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

open class BaseActivity : BasePermissionActivity(), CoroutineScope {

    // 定义内部作用域
    private val scope = MainScope()

    /**
     * Delegating to MainScope means coroutines launched on this activity run on the main
     * dispatcher under a supervisor job, so one failing child does not cancel the others.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    fun setBasicContent(
        darkIcons: Boolean = true,
        goLoginCancel: () -> Unit = {},
        content: @Composable () -> Unit,
    ) {
        // The night-mode bits are masked out of uiMode. For example, UI_MODE_NIGHT_YES selects the
        // dark style, and anything else selects the light style, both with transparent scrims.
        val style = if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        enableEdgeToEdge(
            statusBarStyle = style,
            navigationBarStyle = style,
        )
        setContent {
            // SideEffect runs after each successful composition, so darkIcons overrides the icon
            // appearance chosen by enableEdgeToEdge, even in night mode.
            SideEffect {
                WindowCompat.getInsetsController(window, window.decorView)
                    .isAppearanceLightStatusBars = darkIcons
            }
            // remember keeps a single store across recompositions, so composables reading
            // LocalAppState find the activity under the "activity" key.
            val extraStore = remember {
                ExtraStore().apply {
                    putExtra("activity", this@BaseActivity)
                }
            }
            CompositionLocalProvider(
                LocalAppState provides extraStore,
            ) {
                WeCheckListTheme(
                    goContact = {
                        openContact(this)
                    },
                    goVip = {
                        openVip(this)
                    },
                    goLogin = { login ->
                        navigateAfterLogin(this, login)
                    },
                    goLoginCancel = goLoginCancel,
                ) {
                    content()
                }
            }
        }
    }

    /**
     * darkIcons is not passed here, so it keeps its default of true.
     */
    fun setBaseContent(goLoginCancel: () -> Unit = {}, content: @Composable () -> Unit) = setBasicContent(goLoginCancel = goLoginCancel, content = content)

    fun setComposeContent(darkIcons: Boolean = true, content: @Composable () -> Unit) = setBasicContent(darkIcons, content = content)

    fun setPageContent(darkIcons: Boolean = true, goLoginCancel: () -> Unit = {}, content: @Composable () -> Unit) = setBasicContent(darkIcons, goLoginCancel, content)

    private fun openContact(context: Context) {
        openWebView(context, WebViewItem.CONTACT)
    }

    private fun openVip(context: Context) {
        context.startActivity(
            Intent(
                context,
                VipActivity::class.java,
            )
        )
    }

    /**
     * A true login opens MainActivity with the "login" extra set. Otherwise the login screen is
     * opened.
     */
    private fun navigateAfterLogin(context: Context, login: Boolean) {
        if (login) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                putExtra("login", true)
            })
            return
        }
        context.startActivity(
            Intent(
                context,
                LoginActivity::class.java,
            )
        )
    }

    override fun moveTaskToBack(nonRoot: Boolean): Boolean {
        // The argument is ignored and true is always passed, so the task moves back even when this
        // activity is not the task root.
        return super.moveTaskToBack(true)
    }

    override fun onDestroy() {
        // 取消协程作用域以停止所有协程
        cancel()
        super.onDestroy()
    }

}
