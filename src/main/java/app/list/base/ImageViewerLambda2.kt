/*
 * A single stored composable lambda that fills all available space with a black box. It captures
 * nothing, so the same instance is reused.
 */
package app.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object ImageViewerLambda2 {
    @Composable
    private fun drawBackground() {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black),
        )
    }

    val instance: @Composable () -> Unit = {
        drawBackground()
    }
}
