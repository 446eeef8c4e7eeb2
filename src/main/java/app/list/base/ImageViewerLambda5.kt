/*
 * A stored composable lambda with an empty body, so it emits no UI.
 */
package app.list.base

import androidx.compose.runtime.Composable

internal object ImageViewerLambda5 {
    @Composable
    private fun drawPlaceholder() {
    }

    val instance: @Composable () -> Unit = {
        drawPlaceholder()
    }
}
