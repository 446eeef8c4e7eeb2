/*
 * A stored composable lambda that draws nothing, kept as one reusable instance.
 */
package app.list.base

import androidx.compose.runtime.Composable

internal object ImageViewerLambda3 {
    @Composable
    private fun drawEmpty() {
    }

    val instance: @Composable () -> Unit = {
        drawEmpty()
    }
}
