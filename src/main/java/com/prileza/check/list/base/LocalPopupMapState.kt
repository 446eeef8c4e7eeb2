package com.prileza.check.list.base

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import app.list.base.RouteComposableRegistry

/**
 * The page's popup registry: pages put their dialogs and sheets into its composables map under a
 * key of their own.
 */
val LocalPopupMapState: ProvidableCompositionLocal<RouteComposableRegistry> =
    compositionLocalOf { RouteComposableRegistry() }
