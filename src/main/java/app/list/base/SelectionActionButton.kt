package app.list.base

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.Layout
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * An icon over its label in a selection action row; disabled it is dimmed and ignores taps.
 */
@Composable
fun SelectionActionButton(
    enabled: Boolean,
    painter: DrawableResource,
    text: String,
    contentColor: Color,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.4f)
            .clip(Layout.roundShape.medium)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = Layout.padding.large, vertical = Layout.padding.small),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(painter),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = contentColor,
        )
        Text(text = text, color = contentColor, fontSize = Layout.fontSize.small)
    }
}
