package com.prileza.check.list.page.web

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.OnePixelLineWrap
import com.multiplatform.webview.web.LoadingState
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.rememberWebViewNavigator
import com.multiplatform.webview.web.rememberWebViewState

import app.list.base.getPlatform
import common.logDebug
import webview.HandleNativeWebView

const val siteUrl = "https://www.site.example"
const val pageCount = 7
val appTag = getPlatform().appTag

@Composable
fun WebViewContent(url: String) {
    val density = LocalDensity.current

    Column(
        modifier = Modifier
    ) {
        // weight(1f) gives the web box all the height the keyboard spacer does not take.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .zIndex(1f)
        ) {
            var progress by remember { mutableStateOf(0) }
            // The bar shows until progress reaches exactly 100, which only a Finished state sets.
            if (progress != 100) {
                // A higher zIndex than the WebView, which comes later in the box, so the bar draws
                // on top of the page.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.2.dp)
                        .zIndex(10f)
                        .background(MaterialTheme.colorScheme.background)
                ) {
                    val targetProgress = progress / 100f
                    val animatedProgress by animateFloatAsState(targetProgress)
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(animatedProgress)
                            .fillMaxHeight()
                            .background(MaterialTheme.colorScheme.primary)
                            .align(Alignment.CenterStart)
                    )
                }
            }
            val state = rememberWebViewState(url)
            val navigator = rememberWebViewNavigator()

            // Reloads whenever the url argument changes.
            LaunchedEffect(url) {
                logDebug("webview page refresh url $url")
                navigator.loadUrl(url)
            }

            // 处理原生WebView的逻辑...
            HandleNativeWebView(state)

            val loadingState = state.loadingState
            // Keyed on the loading state, so this reruns on each state change and not on every
            // recomposition.
            LaunchedEffect(key1 = loadingState) {
                if (state.loadingState is LoadingState.Loading) {
                    // Loading progress is a fraction scaled to a whole percent, e.g. 0.42 becomes
                    // 42. Any other state leaves the last value in place.
                    progress = ((state.loadingState as LoadingState.Loading).progress * 100).toInt()
                } else if (state.loadingState is LoadingState.Finished) {
                    progress = 100
                }
            }

            // Keyed on Unit, so the settings are applied once when this enters composition and are
            // not reapplied on recomposition. Nothing needs undoing on dispose.
            DisposableEffect(Unit) {
                with(state.webSettings) {
                    r(false)
                    p(true)
                    androidWebSettings.apply {
                        E(true)
                        O(true)
                    }
                    g()
                    f()
                }
                onDispose { }
            }

            WebView(
                state = state,
                modifier = Modifier.fillMaxSize(),
                navigator = navigator
            )
        }
        // The spacer takes the keyboard's height in the column, so the weighted web box above
        // shrinks and stays clear of the keyboard.
        val imeHeight = WindowInsets.ime.getBottom(density)
        val imeHeightDp = with(density) { imeHeight.toDp() }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(imeHeightDp)
                .zIndex(10f)
        )
    }
}

@Composable
fun WebViewPage(title: String?, url: String, onBack: () -> Unit) {
    val density = LocalDensity.current

    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Without a title, neither the bar nor the status bar spacer is shown.
        if (title != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(10f)
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                OnePixelLineWrap {
                    val statusBarHeight = WindowInsets.statusBars.getTop(density)
                    val statusBarHeightDp = with(density) { statusBarHeight.toDp() }
                    Spacer(modifier = Modifier.height(statusBarHeightDp))
                    NormalNav(
                        title = title,
                        onBack = onBack
                    )
                }
            }
        }
        WebViewContent(url)
    }
}
