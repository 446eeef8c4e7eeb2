package com.prileza.check.list.page.main.note

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
@OptIn(ExperimentalFoundationApi::class)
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
    val borderColor =
        if (borderLighting) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(Layout.roundShape.card)
            .border(1.5.dp, borderColor, Layout.roundShape.card)
            .background(MaterialTheme.colorScheme.surface)
            .combinedClickable(
                enabled = clickable,
                onClick = { if (selectionMode) onClickPhoto() else onClick(note) },
                onLongClick = onLongClickPhoto,
            )
            .padding(Layout.padding.medium),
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
