/*
 * Shows a current/total page counter as a translucent pill centred at the bottom of the screen,
 * above the navigation bar. The outer box fills the available space so the pill can be placed
 * within it. The inner box clips to a circle shape, paints black at 60% alpha and pads the text.
 * Badge is an extension on AnimatedVisibilityScope, so it can only be called where that receiver
 * is available.
 */
package app.list.base

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import app.theme.Layout

class PageIndexBadge(
    private val current: Int,
    private val total: Int,
) {

    @Composable
    fun AnimatedVisibilityScope.Badge() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            Box(
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(bottom = Layout.padding.tiny * 3)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.6f))
                    .padding(
                        horizontal = Layout.padding.horizontal,
                        vertical = Layout.padding.vertical,
                    )
                    .align(Alignment.BottomCenter),
                contentAlignment = Alignment.TopStart,
            ) {
                // Tabular figures keep the width steady while the index changes
                Text(
                    text = "$current/$total",
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colorScheme.surface,
                    fontSize = Layout.fontSize.label,
                    style = LocalTextStyle.current.copy(fontFeatureSettings = "tnum")
                )
            }
        }
    }
}
