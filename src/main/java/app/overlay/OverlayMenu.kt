package app.overlay

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** The square the ball sits in the middle of, with the menu items around it. */
val OverlayBoxSize: Dp = 180.dp

/**
 * The overlay's menu: the items on a half circle around the middle of [OverlayBoxSize], on the
 * right of the ball when it sits on the left half of the screen, else on its left. A tap on an
 * item runs its action; the items fade out while the menu is closed.
 */
@Composable
fun OverlayMenu(
    isOpen: Boolean,
    isLeft: Boolean,
    overlayAlpha: Float,
    scale: Float,
    menuList: Map<DrawableResource, () -> Unit>,
    onAction: (Boolean) -> Unit,
) {
    val progress = animateFloatAsState(if (isOpen) 1f else 0f).value
    Box(
        modifier = Modifier
            .size(OverlayBoxSize)
            .scale(scale)
            .graphicsLayer { alpha = overlayAlpha * progress },
        contentAlignment = Alignment.Center,
    ) {
        val radius = 66f
        val count = menuList.size
        menuList.entries.forEachIndexed { index, (icon, action) ->
            // From the top (-90°) to the bottom (90°) of the half circle, mirrored for the right.
            val angle = if (count == 1) 0.0 else -PI / 2 + PI * index / (count - 1)
            val x = (cos(angle) * radius * progress).toFloat() * (if (isLeft) 1 else -1)
            val y = (sin(angle) * radius * progress).toFloat()
            Box(
                modifier = Modifier
                    .offset(x.dp, y.dp)
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surface)
                    .clickable(enabled = isOpen) { action() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}
