/*
 * Emits true on the position state, then asks for confirmation through the confirm dialog state.
 */
package com.prileza.check.list.page.main.note

import com.prileza.check.list.domain.room.po.NoteEntity
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState

suspend fun TrashNoteCoroutine(
    positionState: PositionSourceState,
    confirmState: CommonConfirmDialogState,
    model: NoteViewModel,
    entity: NoteEntity,
) {
    positionState.emit(true)
    val confirm = confirmState.requestResult(
        message = "\uD83D\uDCA5 确认将这个笔记移入回收站吗？",
        confirmText = "确认"
    )
    // Only a true result moves this single entity to the recycle bin; any other answer leaves it
    // untouched.
    if (confirm) {
        model.moveToRecycleBin(listOf(entity))
    }
}
