/*
 * Draws the header item of the search results list. It shows blank space equal to a measured
 * height, then a caption built from the current search text. Both MutableState fields are read
 * during composition, so a change to the query text or the measured size recomposes the header.
 * The Density is used only to turn the pixel height into dp.
 */
package app.note.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import app.theme.Layout

class SearchResultHeader(
    private val density: Density,
    private val textState: MutableState<TextFieldValue>,
    private val sizeState: MutableState<IntSize>,
) {
    @Composable
    fun HeaderContent(item: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(
                modifier = Modifier.height(
                    with(density) { sizeState.value.height.toDp() },
                ),
            )
            Spacer(modifier = Modifier.height(Layout.padding.vertical))
            // The caption is the raw query text followed by a fixed suffix, drawn at 60% opacity
            // of the onBackground colour.
            val headerText = textState.value.text + " 的搜索结果："
            Text(
                text = headerText,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                modifier = Modifier.padding(start = Layout.padding.horizontal),
                fontSize = Layout.fontSize.caption,
            )
            Spacer(modifier = Modifier.height(Layout.padding.vertical))
        }
    }
}
