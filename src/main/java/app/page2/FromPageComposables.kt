/*
 * Exposes a composable lambda with an AnimatedVisibilityScope receiver that hands its scope to the
 * shared loading placeholder.
 */
package app.page2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object FromPageComposables {
    val loadingContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        FromPageLoadingLambda.renderLoading(this)
    }
}
