/*
 * Draws a text label styled as a rounded pill button, with both its look and its clickability
 * driven by enabled.
 */
package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import app.theme.Layout

/** A small rounded text button of the editor bars; dimmed and inert while not [enabled]. */
@Composable
fun EditorTextButton(
    text: String,
    enabled: Boolean,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    onClick: () -> Unit,
) {
    // The modifier order matters here. Alpha dims the whole button, and clip comes before
    // background so the fill is rounded. Clickable sits inside the clip, so its ripple is rounded
    // too. Padding comes last, so it lies inside both the fill and the touch area. When disabled,
    // alpha is 0.4 and clickable ignores taps.
    Text(
        text,
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.4f)
            .clip(Layout.roundShape.medium)
            .background(backgroundColor)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = Layout.padding.medium, vertical = Layout.padding.small),
        color = contentColor,
        fontSize = Layout.fontSize.medium,
    )
}
