package com.prileza.check.list.page.main.note

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.Layout

/**
 * The bar under a note list while notes are selected: move and delete, each enabled by its flag.
 */
@Composable
fun NoteActionBottomBar(
    canMove: Boolean,
    canDelete: Boolean,
    onMove: () -> Unit,
    onDelete: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Layout.padding.large),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        TextButton(onClick = onMove, enabled = canMove) {
            Text("移动")
        }
        TextButton(onClick = onDelete, enabled = canDelete) {
            Text("删除", color = if (canDelete) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline)
        }
    }
}
