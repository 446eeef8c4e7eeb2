/*
 * Draws one square lazy-list item, a tinted rounded tile with a centred icon, whose tap calls
 * expand on the shared TagInputState.
 */
package app.note.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import app.icon.IconPainterHelper
import app.resources.Res
import app.resources.icHomeAdd
import app.theme.Layout

/**
 * The size sets both sides of the tile; the shape rounds its corners and its tap area.
 */
internal class DraftClearButtonItem(
    private val size: Dp,
    private val shape: RoundedCornerShape,
    private val state: TagInputState,
) {
    @Composable
    fun LazyItemScope.TagItem() {
        // Built on each recomposition; it always acts on the state held by this instance.
        val clearClick = { onClearClick(state) }
        // Clip comes before background and clickable, so the tint and the ripple follow the
        // rounded shape. Padding comes last, so it insets only the icon and not the tap area.
        Box(
            modifier = Modifier
                .size(size)
                .clip(shape)
                .background(MaterialTheme.colorScheme.onBackground.copy(0.06f))
                .clickable(onClick = clearClick)
                .padding(horizontal = Layout.padding.medium),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is a square 48% of the tile height: a 40dp tile gives an icon about 19.2dp
            // wide and tall. The padding is horizontal only, so it does not change this height.
            Icon(
                painter = IconPainterHelper.painter(Res.drawable.icHomeAdd),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight(0.48f)
                    .aspectRatio(1f),
                tint = MaterialTheme.colorScheme.onBackground.copy(0.6f),
            )
        }
    }

    /**
     * Delegates to TagInputState; the item keeps no state of its own.
     */
    private fun onClearClick(state: TagInputState) {
        state.expand()
    }
}
