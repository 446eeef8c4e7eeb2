package com.prileza.check.list.page.main.note

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.style.TextOverflow
import app.list.base.PopupState
import app.list.base.SelectableListState
import app.theme.Layout
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.domain.room.po.getInfoLabel

/**
 * One note of a result list: its text and date, and a check box while selection is on. A tap
 * toggles the note while selecting and otherwise goes to [onClick]; a long press selects it.
 * [menuState] and [bounds] (the list's bounds) are for the item menu, which is not joined here.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NoteItem(
    entity: NoteEntity,
    selectState: SelectableListState<NoteEntity>,
    menuState: PopupState,
    bounds: Rect,
    onClick: () -> Unit,
) {
    val selecting = selectState.selectionActive.value
    val selected = selectState.selectedItems.contains(entity)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onClick = {
                    if (!selecting) onClick()
                    else if (selected) selectState.deselect(entity)
                    else selectState.select(entity)
                },
                onLongClick = { selectState.select(entity) },
            )
            .padding(horizontal = Layout.padding.large, vertical = Layout.padding.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            Text(
                entity.content.orEmpty(),
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                fontSize = Layout.fontSize.medium,
            )
            Text(
                entity.getInfoLabel(),
                fontSize = Layout.fontSize.small,
                color = MaterialTheme.colorScheme.outline,
            )
        }
        if (selecting) {
            Checkbox(
                checked = selected,
                onCheckedChange = { if (it) selectState.select(entity) else selectState.deselect(entity) },
            )
        }
    }
}
