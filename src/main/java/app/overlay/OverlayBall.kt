/*
 * Renders the overlay's round button and turns touches into callbacks without keeping any state
 * besides its rotation animation. A tap reports the opposite of isOpen, leaving the caller to
 * store the new state, and a drag reports raw pixel deltas for the caller to move the window. Size
 * and transparency come from scale and overlayAlpha.
 */
package app.overlay

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/**
 * The floating ball: a tap opens or closes the menu through onAction, a drag reports each move
 * in pixels through onDrag.
 */
@Composable
fun OverlayBall(
    isOpen: Boolean,
    overlayAlpha: Float,
    scale: Float,
    onAction: (Boolean) -> Unit,
    onDrag: (Float, Float) -> Unit,
) {
    // The turn eases between 0° and 45° rather than jumping; at 45° the plus reads as a cross.
    val turn = animateFloatAsState(if (isOpen) 45f else 0f).value
    // scale and alpha are applied before clip, so the whole ball shrinks and fades while its
    // layout size stays 56 dp.
    Box(
        modifier = Modifier
            .size(56.dp)
            .scale(scale)
            .graphicsLayer { alpha = overlayAlpha }
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.primary)
            .pointerInput(Unit) {
                // Consuming each change keeps the clickable below from treating a drag as a tap.
                detectDragGestures { change, dragAmount ->
                    change.consume()
                    // dragAmount is the move since the last event, not the total, so the caller
                    // has to add each one to the position.
                    onDrag(dragAmount.x, dragAmount.y)
                }
            }
            .clickable { onAction(!isOpen) },
        contentAlignment = Alignment.Center,
    ) {
        // A plus that turns into a cross while the menu is open.
        Box(modifier = Modifier.rotate(turn), contentAlignment = Alignment.Center) {
            // Two 22 by 3 dp bars crossing at the centre form the plus.
            Box(modifier = Modifier.size(22.dp, 3.dp).background(MaterialTheme.colorScheme.surface))
            Box(modifier = Modifier.size(3.dp, 22.dp).background(MaterialTheme.colorScheme.surface))
        }
    }
}
