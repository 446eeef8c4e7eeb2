/*
 * Moves a note to the trash only after the user confirms. The popup state is emitted first, then
 * the confirm dialog's result is awaited, and only a true result trashes the note and calls
 * onDone.
 */
package com.prileza.check.list.page.note

import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.NoteEntity

internal class MoveToTrashJob(
    private val entity: NoteEntity?,
    private val popupState: PositionSourceState,
    private val dialogState: CommonConfirmDialogState,
    private val viewModel: NoteDetailViewModel,
    private val onDone: () -> Unit,
) {
    suspend fun run() {
        // A null entity returns at once, so neither the popup nor the dialog is touched.
        val safeEntity = entity ?: return
        popupState.emit(true)
        val confirmed = dialogState.requestResult(message = "💥 确认将这个笔记移入回收站吗？", confirmText = "确认")
        if (confirmed) {
            viewModel.trashNote(safeEntity)
            onDone()
        }
    }
}
