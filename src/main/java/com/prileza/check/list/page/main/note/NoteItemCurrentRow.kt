/*
 * Draws a note row that reports where it sits and can raise a popup menu. Each time the row is
 * placed, its bounds in the window are written into rectState. A tap always goes to onClick. A
 * long press goes to onLongClick while selection is active; otherwise it launches
 * sourceState.show() in scope, raising the menu that NoteItemMenuContent builds. The check box
 * only reports changes through onSelect.
 */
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import app.list.base.CommonConfirmDialogState
import app.list.base.FileListState
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import androidx.compose.runtime.remember
import com.prileza.check.list.base.positionSource
import kotlinx.coroutines.launch
import app.list.base.SelectableListState
import app.mainpage.MainPageAction
import app.theme.Layout
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.domain.room.po.getInfoLabel
import kotlinx.coroutines.CoroutineScope

/**
 * One note of the list: its text and date, a pin mark for the folder's pinned notes, and a check
 * box while selection is on. A tap and a long press go to the given callbacks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NoteItemCurrentRow(
    entity: NoteEntity,
    popupState: PopupState,
    selectState: SelectableListState<NoteEntity>,
    scope: CoroutineScope,
    ids: Set<String>,
    model: NoteViewModel,
    onSelect: (noteId: String, selected: Boolean) -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    confirmState: CommonConfirmDialogState?,
    fileListState: FileListState?,
    actions: MainPageAction?,
    rectState: MutableState<Rect?>,
) {
    // This value is read on each composition, and both the long-press branch and the check box
    // follow it.
    val selecting = selectState.selectionActive.value
    // Membership is tested on the entity itself, while onSelect below reports only its id.
    val selected = selectState.selectedItems.contains(entity)
    // The item menu opens on a long press while nothing is selected.
    val sourceState = remember { PositionSourceState(popupState, PopupAlign.Center) }
    // sourceState is remembered, so the show() that a long press launches targets the same state
    // the menu reads across recompositions.
    positionSource(
        enabled = false,
        state = sourceState,
        menuContent = {
            PopMenuColumn {
                // Opening a note's detail goes through safe calls, so it does nothing when actions
                // or its onNoteDetail is null. A null confirmState is replaced by a fresh
                // CommonConfirmDialogState.
                NoteItemMenuContent(
                    scope, entity, sourceState, ids, model,
                    { id, keypad -> actions?.onNoteDetail?.invoke(id, keypad) },
                    selectState, {}, {}, confirmState ?: CommonConfirmDialogState(),
                ).run { popMenuColumnContent() }
            }
        },
    ) { _ ->
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { rectState.value = it.boundsInWindow() }
            .combinedClickable(onClick = onClick, onLongClick = {
                if (selecting) onLongClick() else scope.launch { sourceState.show() }
            })
            .padding(horizontal = Layout.padding.large, vertical = Layout.padding.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives the text all the width left after the check box.
        Column(Modifier.weight(1f)) {
            // A note whose id is in ids gets the mark prefix. Null content shows as empty, cut to
            // three lines with an ellipsis.
            Text(
                (if (entity.id in ids) "\uD83D\uDCCC " else "") + entity.content.orEmpty(),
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
        // The box exists only while selecting. Tapping it passes the new value, so an unchecked
        // box gives onSelect(id, true), and the caller updates the selection.
        if (selecting) {
            Checkbox(checked = selected, onCheckedChange = { onSelect(entity.id, it) })
        }
    }
    }
}
