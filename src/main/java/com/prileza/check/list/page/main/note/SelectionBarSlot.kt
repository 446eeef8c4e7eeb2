/*
 * Renders the action bar for selecting several notes, wiring its delete and batch buttons to the
 * shared selection state. Both buttons are enabled only while at least one note is selected. Each
 * press launches a coroutine in the given scope. Delete first waits for a confirmation dialog,
 * while the batch action passes the selection straight to performBatchAction with the success and
 * failure callbacks.
 */
package com.prileza.check.list.page.main.note

import androidx.compose.runtime.Composable
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelectionBarSlot(
    private val selection: SelectableListState<NoteEntity>,
    private val scope: CoroutineScope,
    private val dialog: CommonConfirmDialogState,
    private val model: NoteViewModel,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
) {
    @Composable
    fun renderBar() {
        SelectionActions(
            canDelete = selection.selectedItems.isNotEmpty(),
            canAction = selection.selectedItems.isNotEmpty(),
            onDelete = { confirmAndDelete(scope, dialog, selection, model) },
            onAction = {
                runBatchAction(
                    scope,
                    selection,
                    model,
                    onSuccess,
                    onFailure
                )
            },
        )
    }

    companion object {
        /**
         * The dialog message shows the number of notes selected; declining leaves both the
         * selection and the notes as they were.
         */
        private fun confirmAndDelete(
            scope: CoroutineScope,
            dialog: CommonConfirmDialogState,
            selection: SelectableListState<NoteEntity>,
            model: NoteViewModel,
        ) {
            scope.launch {
                val confirmed = dialog.requestResult(
                    message = "💥 确认将所选的${selection.selectedItems.size}个笔记移入回收站吗？",
                    confirmText = "确认",
                )
                if (confirmed) {
                    // selectedItems is read again after the dialog resolves, so it reflects the
                    // selection at the moment of confirming.
                    model.moveToRecycleBin(selection.selectedItems)
                    selection.exitSelection()
                }
            }
        }

        private fun runBatchAction(
            scope: CoroutineScope,
            selection: SelectableListState<NoteEntity>,
            model: NoteViewModel,
            onSuccess: () -> Unit,
            onFailure: () -> Unit,
        ) {
            scope.launch {
                // Unlike the delete path, this coroutine does not leave selection mode.
                performBatchAction(
                    noteViewModel = model,
                    onSuccess = onSuccess,
                    onFailure = onFailure,
                    selectedItems = selection.selectedItems,
                )
            }
        }
    }
}
