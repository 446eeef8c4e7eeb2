/*
 * Holds a composable lambda, run inside a BoxWithConstraints, that slides an 80dp scan-line image
 * from the top of the box to its bottom and repeats, fading it in and out near both ends. The
 * travel distance is taken from the box's maxHeight, so the sweep follows the box's size.
 */
package app.scan

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.resources.Res
import app.resources.bgScanLine
import org.jetbrains.compose.resources.painterResource

/**
 * Composable lambdas used by the scan page.
 * */
internal object ScanPageComposables {

    /**
     * The axis is maxHeight minus the line's 80dp in pixels, so the line stops with its bottom
     * edge on the box's bottom; each linear 2000ms pass then restarts at 0.
     */
    val scanLambda: @Composable (BoxWithConstraintsScope.() -> Unit) = {
        val scanHeight = 80.dp
        val density = LocalDensity.current
        val scanHeightPx = with(density) { 80.dp.toPx() }
        val parentHeightPx = with(density) { maxHeight.toPx() }
        val axis = parentHeightPx - scanHeightPx
        val infiniteTransition = rememberInfiniteTransition()
        val translationY by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = axis,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 2000,
                    easing = LinearEasing,
                ),
                repeatMode = RepeatMode.Restart,
            ),
        )
        Image(
            modifier = Modifier
                .graphicsLayer {
                    // Fade in near the top and fade out near the bottom of the scan range
                    alpha = when {
                        // With an axis of 420px the ramp spans 151.2px, so alpha is 0.5 at 75.6px
                        // and 1 from 151.2px on; the next branch mirrors this for the last
                        // 151.2px, and an axis of 0 fails both tests, leaving alpha 1.
                        translationY < axis * 0.36 -> translationY / (axis * 0.36).toFloat()
                        axis - translationY < axis * 0.36 -> (axis - translationY) / (axis * 0.36).toFloat()
                        else -> 1f
                    }
                    // The animated value is read only inside this layer block, so each frame
                    // updates layer properties without recomposing the Image.
                    this.translationY = translationY
                }
                .fillMaxWidth()
                .height(scanHeight),
            painter = painterResource(Res.drawable.bgScanLine),
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
        )
    }
}
