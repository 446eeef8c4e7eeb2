/*
 * Wraps list content in a full-width card that marks selection only through its border colour and
 * hands taps and long presses to the caller.
 */
package app.list.base

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import app.theme.Layout

/**
 * A list card whose border lights up in the primary colour while [selected]; taps and long presses
 * are ignored while [enabled] is false.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SelectableCard(
    selected: Boolean,
    enabled: Boolean,
    borderWidth: Dp,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Unselected, the border takes the surface colour, the same as the card's background, so it
    // does not show.
    val borderColor =
        if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface
    // Clip comes first so the border, background and press ripple all follow the card shape;
    // clickable sits before padding so presses on the padded edge count too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(Layout.roundShape.card)
            .border(borderWidth, borderColor, Layout.roundShape.card)
            .background(MaterialTheme.colorScheme.surface)
            .combinedClickable(enabled = enabled, onClick = onClick, onLongClick = onLongClick)
            .padding(Layout.padding.medium),
        content = content,
    )
}
