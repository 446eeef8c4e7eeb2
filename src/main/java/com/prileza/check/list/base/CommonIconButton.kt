/*
 * Draws an icon-only button: a 40dp circle that takes the clicks, with the icon scaled to half of
 * it and tinted from the theme.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** A round 40dp button showing one drawable at half its size. */
@Composable
fun CommonIconButton(
    icon: DrawableResource,
    onClick: () -> Unit,
) {
    // Clipping before clickable keeps the press ripple inside the circle.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // fillMaxSize(0.5F) gives a 20dp icon in the 40dp box, tinted onBackground at 80% alpha.
        // Because contentDescription is null, screen readers get no label for the button.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(0.5F),
            tint = MaterialTheme.colorScheme.onBackground.copy(0.8F),
        )
    }
}
