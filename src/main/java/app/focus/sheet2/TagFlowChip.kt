/*
 * Renders one tag as a rounded chip in a lazy staggered grid item and reports its text when
 * tapped. The constructor fixes both the callback and the text. chipContent routes each tap
 * through invokeClick. Because the clip comes first, the background and the click ripple follow
 * the rounded shape. Padding comes after clickable, so the padded margin is tappable too.
 */
package app.focus.sheet2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout

class TagFlowChip(
    private val onClick: (String) -> Unit,
    private val text: String,
) {
    /**
     * Passes the text through unchanged, so an empty tag still fires the callback with an empty
     * string.
     */
    fun invokeClick(onClick: (String) -> Unit, text: String) = onClick(text)

    @Composable
    fun LazyStaggeredGridItemScope.chipContent() = Box(
        modifier = Modifier.fillMaxHeight()
            .clip(shape = Layout.roundShape.shape)
            .background(MaterialTheme.colorScheme.surface)
            .clickable { invokeClick(onClick, text) }
            .padding(horizontal = Layout.padding.horizontal),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            fontSize = Layout.fontSize.medium
        )
    }
}
