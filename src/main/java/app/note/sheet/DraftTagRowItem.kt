/*
 * Draws one removable tag chip in a lazy list: a tinted rounded row with the tag text and a close
 * icon. Tapping the icon passes this tag to onDelete on the shared TagInputState. The chip
 * animates its placement in the list as items are added or removed.
 */
package app.note.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.icon.IconPainterHelper
import app.resources.Res
import app.resources.icCircleClose
import app.theme.Layout

/**
 * The height is fixed while the width follows the content, so a longer tag gives a wider chip.
 */
internal class DraftTagRowItem(
    private val height: Dp,
    private val shape: RoundedCornerShape,
    private val tag: String,
    private val state: TagInputState,
) {
    @Composable
    fun LazyItemScope.TagRowItem() {
        // animateItem needs LazyItemScope, which is why this composable is an extension on it; it
        // animates the chip's position and appearance in the list.
        Row(
            modifier = Modifier
                .height(height)
                .clip(shape)
                .background(MaterialTheme.colorScheme.onBackground.copy(0.06f))
                .animateItem(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spacers give a small gap before the text, a large one before the icon and a
            // medium one after it.
            Spacer(Modifier.width(Layout.padding.small))
            // Line height equals font size and lines are capped at one, so the text stays centred
            // within the fixed row height.
            Text(
                text = tag,
                fontSize = Layout.fontSize.body,
                lineHeight = Layout.fontSize.body,
                maxLines = 1
            )
            Spacer(Modifier.width(Layout.padding.large))

            // Only the 18dp icon is clickable, not the whole row. The circle clip comes before
            // clickable, so the ripple stays round.
            Icon(
                painter = IconPainterHelper.painter(Res.drawable.icCircleClose),
                contentDescription = null,
                modifier = Modifier
                    .size(18.dp)
                    .clip(CircleShape)
                    .clickable { removeTag(state, tag) },
                tint = MaterialTheme.colorScheme.onBackground.copy(0.2f),
            )

            Spacer(Modifier.width(Layout.padding.medium))
        }
    }

    /**
     * The same string that is shown is the one passed to onDelete, so removal depends on how the
     * state matches tags.
     */
    private fun removeTag(state: TagInputState, tag: String) {
        state.onDelete(tag)
    }
}
