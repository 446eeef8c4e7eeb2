/*
 * Renders one hashtag as a small clickable chip inside a lazy list item. Tapping the chip writes
 * "#" plus the tag into the shared search text state through applyHashtagSearch, which hands it to
 * setSearchTagText. invoke must run inside a LazyItemScope so the chip can animate its placement.
 */
package app.note.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.TextFieldValue
import app.theme.Layout

class HashtagItemContent(
    val state: MutableState<TextFieldValue>,
    val hashtag: String
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        Box(
            modifier = with(scope) { Modifier.animateItem() },
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "#$hashtag",
                modifier = Modifier
                    .clip(Layout.getRoundShape().small)
                    .background(color = MaterialTheme.colorScheme.background)
                    .clickable {
                        applyHashtagSearch(hashtag, state)
                    }
                    .padding(
                        horizontal = Layout.getPadding().small,
                        vertical = Layout.getPadding().extraSmall,
                    ),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = Layout.getFontSize().small,
                lineHeight = Layout.getFontSize().small,
                maxLines = 1,
            )
        }
    }

    companion object {
        /**
         * The "#" is added here, so hashtag is passed in without it.
         */
        fun applyHashtagSearch(hashtag: String, state: MutableState<TextFieldValue>) {
            setSearchTagText(state, "#$hashtag")
        }
    }
}
