/*
 * Lays out delete and move as two text buttons spaced evenly across the width. Each button passes
 * clicks on only while its flag is true, and the callers do the work.
 */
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
 * The bar under the list while notes are selected: delete and move, each enabled by its flag.
 */
@Composable
fun SelectionActions(
    canDelete: Boolean,
    canAction: Boolean,
    onDelete: () -> Unit,
    onAction: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Layout.padding.large),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        TextButton(onClick = onDelete, enabled = canDelete) {
            // The delete label shows the error colour only when enabled, and the outline colour
            // otherwise.
            Text("删除", color = if (canDelete) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline)
        }
        TextButton(onClick = onAction, enabled = canAction) {
            // The move label keeps the default button colour whether enabled or not.
            Text("移动")
        }
    }
}
