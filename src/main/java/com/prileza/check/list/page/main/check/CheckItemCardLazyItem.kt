/*
 * Draws one row of a lazy checklist for a SimpleCommitItem. The row's look depends on the item's
 * three-state checked value: true, false, or null when there is no result yet. That value sets the
 * icon, the tint and the text color, and any non-null result also dims the row and strikes through
 * its text. The row is a class whose composable invoke operator takes the enclosing LazyItemScope,
 * so that it can animate its placement in the list.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.resources.IconResources
import app.resources.icCircleCircle
import app.resources.icCircleClose
import app.resources.icCircleRight
import app.theme.Layout

import com.prileza.check.list.domain.room.po.SimpleCommitItem

import app.icon.IconPainterHelper.painter as iconPainter

/**
 * Holds only the item, so every visual decision is made again on each recomposition from
 * item.checked and item.content.
 */
class CheckItemCardLazyItem(
    private val item: SimpleCommitItem,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Read once so the modifier, the icon choice and the text decoration all see the same
        // state. The null checks below mean the value is a nullable Boolean.
        val isChecked = item.checked.value
        Row(
            modifier = with(itemScope) {
                // Modifier order matters here. The top gap sits outside the clip, so it stays
                // transparent. The clip comes before the background, so the fill is pill-shaped.
                // The inner padding comes after the background, so it pads inside the coloured
                // shape.
                Modifier
                    .padding(top = Layout.padding.gap)
                    .fillMaxWidth()
                    .clip(CircleShape)
                    .background(
                        MaterialTheme.colorScheme.background.copy(alpha = 0.6f)
                    )
                    // Items that already have a result are dimmed
                    .alpha(alpha = if (isChecked != null) 0.4f else 1f)
                    .padding(horizontal = Layout.padding.small, vertical = Layout.padding.small * 0.88f)
                    .animateItem()
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Icon, tint and text color by check state
            val (icon, color, textColor) = when (isChecked) {
                // A true result tints both the icon and the text with the primary color.
                true -> Triple(
                    iconPainter(IconResources.DrawableScope.icCircleRight),
                    MaterialTheme.colorScheme.primary,
                    MaterialTheme.colorScheme.primary
                )

                // A false result uses the error color for both.
                false -> Triple(
                    iconPainter(IconResources.DrawableScope.icCircleClose),
                    MaterialTheme.colorScheme.error,
                    MaterialTheme.colorScheme.error
                )

                else -> Triple(
                    iconPainter(IconResources.DrawableScope.icCircleCircle),
                    MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
                )
            }

            // The icon is decorative and has no content description, so its meaning rests on the
            // visible styling alone.
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = color,
            )

            Spacer(modifier = Modifier.width(Layout.padding.gap))

            // Long content is cut to one ellipsized line. Because lineHeight equals the font size,
            // the pill height is set mostly by the padding.
            Text(
                text = item.content,
                color = textColor,
                fontSize = Layout.fontSize.body,
                textDecoration = if (isChecked != null) TextDecoration.LineThrough else null,
                lineHeight = Layout.fontSize.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

    }
}
