/*
 * Builds a temporary CheckRecordEntity from the given title, remark and time so that
 * HistoryItemRow can draw it like a stored row. When showItems is set, each item of the commit
 * content follows as its own line. The row is never shown as selected here, and its tap and
 * checkbox both call onClick.
 */
package com.prileza.check.list.page.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.list.base.FileListState
import app.theme.Layout
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.SimpleCommitContent

/**
 * A record as the history list draws it (title, time, remark), from its parts rather than a
 * stored row; with [showItems] its items follow, each with its result.
 */
@Composable
fun HistoryItemContent(
    isEditing: Boolean,
    title: String,
    remarks: String,
    files: List<String>,
    checkedTime: Long?,
    content: SimpleCommitContent,
    showItems: Boolean,
    fileListState: FileListState,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // isSelected is fixed at false, so the checkbox shown while editing is never ticked in
        // this view.
        HistoryItemRow(
            record = CheckRecordEntity(title = title, contentRemark = remarks, markTime = checkedTime),
            filePreviewState = fileListState,
            isEditing = isEditing,
            isSelected = false,
            onClick = onClick,
            onLongClick = onLongClick,
        )
        if (showItems) {
            // Items are drawn in the order content.items holds them; an empty list adds nothing
            // below the row.
            content.items.forEach { item ->
                val mark = when (item.checked) {
                    // checked has three states, and each gets its own mark: true gets a tick,
                    // false a cross, and null an empty box.
                    true -> "✅"
                    false -> "❌"
                    null -> "⬜"
                }
                // Item lines use the text colour at 80% alpha so they read as secondary to the row
                // above.
                Text(
                    text = "$mark ${item.content}",
                    modifier = Modifier.padding(horizontal = Layout.padding.medium, vertical = Layout.padding.tiny),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
                )
            }
        }
    }
}
