/*
 * Renders one state entry of a focus timeline as a lazy-list item. item.clockState picks a fixed
 * caption on the left, and item.durationLabel sits at the right in text faded to 40% alpha.
 * Everything shown comes from the one TimelineItem passed in, and the class keeps no state of its
 * own.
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
import app.focus.sheet2.ClockState
import app.focus.sheet.DisplayMode
import app.focus.sheet.TimelineItem

class FocusDetailStatusItem(private val item: TimelineItem) {

    @Composable
    fun LazyItemScope.content() {
        // DisplayMode.None is passed with item.timeLabel as the row's label text.
        TimelineItemRow(DisplayMode.None, item.timeLabel) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = when (item.clockState) {
                        ClockState.Counting -> "⚛️ 专注"
                        ClockState.Pause -> "🚼 暂停"
                        ClockState.Stop -> "✳️ 大神"
                    }
                )
                Spacer(modifier = Modifier.weight(1f))
                // Unlike the end item, this duration label is always shown, even when it is empty.
                Text(
                    text = item.durationLabel,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
                )
            }
        }
    }

}
