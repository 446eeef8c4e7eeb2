/*
 * Renders the closing entry of a focus-session timeline as a lazy-list item. The row has a fixed
 * end marker on the left and, only when duration is nonzero, the supplied label at the right in
 * faded text. content() is an extension on LazyItemScope, so it must be called inside a lazy list
 * item block.
 */
package com.prileza.check.list.page.focus

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.focus.sheet.DisplayMode

class FocusDetailEndItem(private val text: String, private val duration: Long, private val label: String) {

    @Composable
    fun LazyItemScope.content() {
        // Same row helper as the status item, with text in the label slot that item.timeLabel fills
        // there.
        TimelineItemRow(DisplayMode.Bottom, text) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = "⏹️ 结束")
                // The weighted spacer takes all leftover width, which pushes the label to the far
                // end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // A duration of 0L hides the label and leaves the end marker alone, while any
                // other value, such as 1500L, shows it.
                if (duration != 0L) {
                    Text(
                        text = label,
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
                    )
                }
            }
        }
    }

}
