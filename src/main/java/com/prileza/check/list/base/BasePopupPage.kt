package com.prileza.check.list.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.list.base.RouteComposableRegistry
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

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

/*
 * The loading icons of ComposableSingletonsBasePopupPage. They carry JVM names of their own: Java
 * cannot spell the names Kotlin gives functions that take or return a Color.
 */

/** The spinner shown while loading. */
@Composable
@JvmName("commonLoadingIndicator")
fun commonLoadingIndicator() {
    CircularProgressIndicator()
}

/** The icon shown when loading ends, e.g. a tick on success; primary-tinted unless told. */
@Composable
@JvmName("commonLoadingFrameIcon")
fun commonLoadingFrameIcon(icon: DrawableResource, tint: Color = MaterialTheme.colorScheme.primary) {
    Icon(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(40.dp), tint = tint)
}

@JvmName("errorColor")
fun errorColor(colorScheme: ColorScheme): Color = colorScheme.error
