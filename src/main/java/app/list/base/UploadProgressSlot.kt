/*
 * Shows an indeterminate circular progress indicator that fills its bounds, with colour and stroke
 * base fixed at construction.
 */
package app.list.base

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Upload progress indicator
 */
class UploadProgressSlot(
    private val color: Color,
    private val strokeSize: Float,
) {
    @Composable
    fun AnimatedVisibilityScope.UploadProgressSlotContent() {
        // Stroke is 1.6% of strokeSize; for example, 500 gives an 8 dp stroke.
        CircularProgressIndicator(
            modifier = Modifier.fillMaxSize(),
            color = color,
            strokeWidth = (strokeSize * 0.016f).dp,
        )
    }
}
