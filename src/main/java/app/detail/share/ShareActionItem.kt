/*
 * Draws one tappable share target from a caller's colour, drawable and label, and passes the tap
 * straight to onClick. The tint colours both the icon and the label, while the circle behind the
 * icon always takes the theme's surface colour, so each target differs only by what the caller
 * supplies.
 */
package app.detail.share

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.Layout
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * One target of a share sheet: its icon in a round button over its label.
 */
@Composable
fun ShareActionItem(
    tint: Color,
    icon: DrawableResource,
    label: String,
    onClick: () -> Unit,
) {
    // Clip comes before clickable so the press ripple stays inside the rounded shape, and padding
    // comes after it so the padded area takes taps too.
    Column(
        modifier = Modifier
            .clip(Layout.roundShape.medium)
            .clickable(onClick = onClick)
            .padding(Layout.padding.small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fixed 52 dp circle; with the 26 dp icon centred inside, 13 dp of surface shows on each
        // side.
        Box(
            modifier = Modifier
                .size(52.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.surface),
            contentAlignment = Alignment.Center,
        ) {
            // With no content description the icon says nothing to accessibility services, and the
            // label below carries the meaning.
            Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(26.dp), tint = tint)
        }
        Spacer(modifier = Modifier.height(Layout.padding.small))
        Text(text = label, color = tint, fontSize = Layout.fontSize.small)
    }
}
