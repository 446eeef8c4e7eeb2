/*
 * Renders one focus record inside a SelectableCard that marks selection with a 1.2 dp border and
 * passes click and long click through. The card holds a title line and a smaller, faded line with
 * the start time and duration.
 */
package com.prileza.check.list.page.recycle.focus

import app.list.base.SelectableCard
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.list.base.FileListState
import app.theme.Layout
import app.util.formatDate
import app.util.formatDuration
import com.prileza.check.list.domain.room.po.FocusRecordEntity

/**
 * A focus record's card: title, start time (with the date when [showDate]) and focused time.
 * Taps are ignored while [clickable] is false (its menu is open).
 */
@Composable
fun FocusHistoryItem(
    focusRecordEntity: FocusRecordEntity,
    showDate: Boolean,
    selected: Boolean,
    clickable: Boolean,
    fileState: FileListState,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    SelectableCard(selected = selected, enabled = clickable, borderWidth = 1.2.dp, onClick = onClick, onLongClick = onLongClick) {
        // A null title and an empty title both fall back to the fixed placeholder text.
        Text(text = focusRecordEntity.title?.ifEmpty { null } ?: "无标题")
        val startTime = focusRecordEntity.startTime
        // Example: a record started at 14:05 shows "14:05 · " and then the formatted duration when
        // showDate is false; a null focusTime counts as 0, and a null startTime shows a fixed
        // placeholder instead of a time.
        Text(
            text = (if (startTime == null) "时间不详"
            else startTime.formatDate(if (showDate) "yyyy-MM-dd HH:mm" else "HH:mm")) +
                    " · " + (focusRecordEntity.focusTime ?: 0L).formatDuration(),
            modifier = Modifier.padding(top = Layout.padding.small),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
        )
    }
}
