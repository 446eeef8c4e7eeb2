/*
 * Draws a faint spinner centred in the available space, sized from the base size given at
 * construction. The content is an extension on AnimatedVisibilityScope, so it is called from
 * inside animated visibility content.
 */
package app.list.base

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class NotExistImageLoadingIndicator(private val baseLottieSize: Float) {
    @Composable
    fun AnimatedVisibilityScope.NotExistImageLoadingIndicatorContent() {
        // Diameter is 32% of the base size and stroke is 9% of that; for example, base 100 gives a
        // 32 dp spinner with a 2.88 dp stroke.
        val lottieLoadingSize = baseLottieSize * 0.32f
        val strokeWidth = lottieLoadingSize * 0.09f

        // The child's own Center alignment overrides the Box's TopStart.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // onBackground at 8% alpha keeps the spinner barely visible.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(lottieLoadingSize.dp)
                    .align(Alignment.Center),
                color = MaterialTheme.colorScheme.onBackground.copy(0.08f),
                strokeWidth = strokeWidth.dp
            )
        }
    }
}
