package com.prileza.check.list.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.list.base.RouteComposableRegistry

/** Opens the login flow from any page; basePopupPage provides it. */
val LocalGoLogin: ProvidableCompositionLocal<() -> Unit> = compositionLocalOf { {} }

/**
 * The page host: pages register their dialogs and sheets in the popup registry (LocalPopupMapState)
 * under a key of their own, and each registered popup is drawn over the content.
 */
@Composable
fun basePopupPage(
    goLogin: () -> Unit,
    goLoginCancel: () -> Unit,
    content: @Composable () -> Unit,
) {
    val registry = remember { RouteComposableRegistry() }
    CompositionLocalProvider(
        LocalPopupMapState provides registry,
        LocalGoLogin provides goLogin,
    ) {
        Box(Modifier.fillMaxSize()) {
            content()
            registry.composables.values.forEach { popup -> popup() }
        }
    }
}
