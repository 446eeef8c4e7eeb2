package com.prileza.check.list.page.main.note

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.note.sheet.NoteAction
import app.theme.Layout

/**
 * The box of an item's popup menu; its entries stack in the given content.
 */
@Composable
fun PopMenuColumn(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .width(IntrinsicSize.Max)
            .clip(Layout.roundShape.medium)
            .background(MaterialTheme.colorScheme.surface)
            .padding(vertical = Layout.padding.tiny),
        content = content,
    )
}

/** The same menu box under the name the note lists use. */
@Composable
fun NoteMenu(content: @Composable ColumnScope.() -> Unit) = PopMenuColumn(content)

/**
 * One menu entry showing the action's title; the deleting actions show it in the error colour.
 */
@Composable
fun PopMenuItem(action: NoteAction, onClick: () -> Unit) {
    val destructive = action == NoteAction.Delete || action == NoteAction.Trashed
    Text(
        action.title,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = Layout.padding.large, vertical = Layout.padding.small),
        color = if (destructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
        fontSize = Layout.fontSize.medium,
    )
}

@Composable
fun PopMenuActionItem(actionType: NoteAction, onClick: () -> Unit) = PopMenuItem(actionType, onClick)

@Composable
fun NoteActionButton(action: NoteAction, onOperationClick: () -> Unit) = PopMenuItem(action, onOperationClick)

@Composable
fun ActionMenuItem(action: NoteAction, onClick: () -> Unit) = PopMenuItem(action, onClick)

/** The same menu box under the name the folder rows use. */
@Composable
fun NoteBodyContainer(content: @Composable ColumnScope.() -> Unit) = PopMenuColumn(content)
