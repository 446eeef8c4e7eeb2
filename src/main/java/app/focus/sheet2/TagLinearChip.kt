/*
 * Renders one tag as a rounded chip in a lazy list item and passes its text to the callback when
 * tapped. Unlike the staggered-grid chip, it pads vertically as well. It also ends its modifier
 * chain with animateItem, so the list animates the chip's appearance and removal. Moves animate
 * only when the list gives its items keys.
 */
package app.focus.sheet2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout

class TagLinearChip(private val onClick: (String) -> Unit, private val text: String) {
    /**
     * Passes the text through unchanged, so an empty tag still fires the callback with an empty
     * string.
     */
    fun invokeClick(onClick: (String) -> Unit, text: String) = onClick(text)

    @Composable
    fun LazyItemScope.chipContent() = Box(
        modifier = Modifier
            .clip(shape = Layout.roundShape.shape)
            .background(MaterialTheme.colorScheme.surface)
            .clickable { invokeClick(onClick, text) }
            .padding(
                horizontal = Layout.padding.horizontal,
                vertical = Layout.padding.vertical
            )
            .animateItem(),
        contentAlignment = Alignment.Center
    ) {
        // Without fillMaxHeight, the chip's height comes from the text plus the vertical padding.
        Text(
            text = text,
            fontSize = Layout.fontSize.medium
        )
    }
}
