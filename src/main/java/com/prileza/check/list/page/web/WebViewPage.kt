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
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.viewinterop.AndroidView

import app.list.base.getPlatform
import common.logDebug
import app.webview.HandleNativeWebView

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
            // The bar shows until progress reaches exactly 100, which the chrome client reports when the
            // page has loaded.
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
            // The platform's WebView, held for the url effect and the chrome client.
            val state = remember { mutableStateOf<WebView?>(null) }

            // Reloads whenever the url argument changes.
            LaunchedEffect(url, state.value) {
                logDebug("webview page refresh url $url")
                state.value?.loadUrl(url)
            }

            // 处理原生WebView的逻辑...
            // The chrome client reports the loading progress as a whole percent.
            HandleNativeWebView(state) { progress = it }

            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        // Links open inside this view instead of an outside browser.
                        webViewClient = WebViewClient()
                        state.value = this
                    }
                },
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
