/*
 * Builds the pop-up menu column of actions for a single note. Six buttons appear in order: copy,
 * ping toggle, edit, select, move and trash. Each click launches its handler in the supplied
 * coroutine scope, so the click returns at once and the work runs asynchronously. Every handler
 * receives the same entity and position state, and the other constructor values are passed through
 * to whichever handler needs them.
 */
package com.prileza.check.list.page.main.note

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.note.sheet.NoteAction
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState

/**
 * Bundles what the menu's handlers need for one entity. Only pingIds is read directly here, to
 * choose the ping button's label.
 */
class NoteItemMenuContent(
    val scope: CoroutineScope,
    val entity: NoteEntity,
    val positionState: PositionSourceState,
    val pingIds: Set<String>,
    val model: NoteViewModel,
    val onEdit: (noteId: String, fromTemplate: Boolean) -> Unit,
    val selectedState: SelectableListState<NoteEntity>,
    val onMoveSuccess: () -> Unit,
    val onMoveFailure: () -> Unit,
    val confirmState: CommonConfirmDialogState,
) {

    /**
     * Because this is a ColumnScope extension declared inside the class, callers need an instance
     * in scope and must call it from Column content.
     */
    @Composable
    fun ColumnScope.popMenuColumnContent() {
        NoteActionButton(NoteAction.CopyContent) {
            // Launching in the caller's scope ties each handler's lifetime to that scope rather
            // than to the button.
            scope.launch {
                copyNoteContentSuspend(
                    entity,
                    positionState
                )
            }
        }
        // For example, if pingIds contains this id, the button shows UnPing and
        // toggleNoteStateSuspend receives true.
        val ping = pingIds.contains(entity.id)
        NoteActionButton(if (ping) NoteAction.UnPing else NoteAction.Ping) {
            scope.launch {
                toggleNoteStateSuspend(
                    positionState,
                    ping,
                    model,
                    entity,
                )
            }
        }
        NoteActionButton(NoteAction.Edit) {
            scope.launch {
                EditNoteCoroutine(
                    onEdit,
                    entity,
                    positionState
                )
            }
        }
        NoteActionButton(NoteAction.Select) {
            scope.launch {
                SelectNoteCoroutine(
                    selectedState,
                    entity,
                    positionState
                )
            }
        }
        NoteActionButton(NoteAction.Move) {
            // The outcome of the move reaches the caller only through the two constructor
            // callbacks.
            scope.launch {
                MoveNoteCoroutine(
                    positionState,
                    entity,
                    model,
                    onMoveSuccess,
                    onMoveFailure,
                )
            }
        }
        NoteActionButton(NoteAction.Trashed) {
            // Trashing waits on the confirm dialog inside this launched coroutine, so drawing the
            // menu is not held up.
            scope.launch {
                TrashNoteCoroutine(
                    positionState,
                    confirmState,
                    model,
                    entity,
                )
            }
        }
    }

}
