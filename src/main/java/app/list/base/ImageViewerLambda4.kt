/*
 * A stored composable lambda that takes a playing flag but draws nothing for either value.
 */
package app.list.base

import androidx.compose.runtime.Composable

internal object ImageViewerLambda4 {
    @Composable
    private fun drawToggle(isPlaying: Boolean) {
    }

    val instance: @Composable (Boolean) -> Unit = { isPlaying ->
        drawToggle(isPlaying)
    }
}
