/*
 * Draws one full-width, clickable card row for a lazy list, with a text label on the left and a
 * small tinted arrow icon pushed to the right edge. Any tap on the card calls the action passed to
 * the constructor.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.resources.Res
import app.resources.icCommonRight
import org.jetbrains.compose.resources.painterResource
import app.theme.Layout

class AlarmHelpItem(
    val action: () -> Unit,
) {

    /**
     * As an extension on LazyItemScope, this can only be called from inside a lazy list item
     * block.
     */
    @Composable
    fun LazyItemScope.content() {
        // Modifier order matters here: the bottom padding comes before clip and background, so the
        // gap below the card stays transparent and cannot be tapped. The padding after clickable
        // pads the inside, so the whole card surface responds to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Layout.padding.itemSpace)
                .clip(Layout.roundShape.card)
                .background(MaterialTheme.colorScheme.surface)
                .clickable {
                    action()
                }
                .padding(Layout.padding.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "\uD83E\uDD26\u200D\u2640\uFE0F \u6536\u4E0D\u5230\u901A\u77E5\uFF1F",
            )
            // The weighted spacer takes all leftover row width, which pushes the icon to the far
            // end.
            Spacer(modifier = Modifier.weight(1f))
            // With a null contentDescription, accessibility services skip the icon. Its tint is
            // the error color at 60% alpha.
            Icon(
                painter = painterResource(Res.drawable.icCommonRight),
                contentDescription = null,
                modifier = Modifier
                    .size(12.dp),
                tint = MaterialTheme.colorScheme.error.copy(alpha = 0.6f),
            )
        }
    }
}
