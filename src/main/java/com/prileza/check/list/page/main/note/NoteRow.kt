package com.prileza.check.list.page.main.note

import app.list.base.SelectableCard
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.list.base.FileListState
import app.theme.Layout
import app.util.formatDate
import com.prileza.check.list.domain.room.po.NoteEntity

/**
 * A note's row: its text and time. In selection mode a tap toggles the note through
 * [onClickPhoto]; otherwise it opens the note through [onClick]. A long press goes to
 * [onLongClickPhoto]. Taps are ignored while [clickable] is false (its menu is open).
 */
@Composable
fun NoteRow(
    selectionMode: Boolean,
    itemsBounds: () -> Rect,
    note: NoteEntity,
    borderLighting: Boolean,
    fileListState: FileListState,
    clickable: Boolean,
    onClickText: (String) -> Unit,
    onClickPhoto: () -> Unit,
    onLongClickPhoto: () -> Unit,
    onClick: (NoteEntity) -> Unit,
) {
    SelectableCard(
        selected = borderLighting,
        enabled = clickable,
        borderWidth = 1.5.dp,
        onClick = { if (selectionMode) onClickPhoto() else onClick(note) },
        onLongClick = onLongClickPhoto,
    ) {
        Text(
            text = note.content.orEmpty(),
            maxLines = 6,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = (note.createTime ?: 0L).formatDate("yyyy-MM-dd HH:mm"),
            modifier = Modifier.padding(top = Layout.padding.small),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
        )
    }
}
