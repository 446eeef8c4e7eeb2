/*
 * Renders a pause entry in a focus timeline as a lazy-list item: Content places a row inside
 * TimelineItemRow with no end marker and an empty label, and that row shows a pause label on the
 * left and the formatted duration on the right.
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


class PausedDurationItem(
    private val duration: Long?,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        TimelineItemRow(
            endType = DisplayMode.None,
            label = "",
            content = {
                PausedDurationRow(duration)
            },
        )
    }

    @Composable
    private fun PausedDurationRow(duration: Long?) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text("⏸️ 暂停")
            // The weighted spacer takes all free width, so the dimmed duration text sits at the
            // row's right edge.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                formatDuration(duration),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
            )
        }
    }
}
