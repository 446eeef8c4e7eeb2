/*
 * Asks the user to confirm, then permanently deletes one note through the view model, shows a
 * toast and calls onDeleted.
 */
package com.prileza.check.list.page.note

import app.list.base.CommonConfirmDialogState
import app.list.base.showToast
import com.prileza.check.list.domain.room.po.NoteEntity

suspend fun DeleteNoteConfirm(
    confirmState: CommonConfirmDialogState,
    model: NoteDetailViewModel,
    entity: NoteEntity,
    onDeleted: () -> Unit,
) {
    // Suspends until the dialog is answered; a false result leaves the note alone and skips the
    // toast and callback.
    if (confirmState.requestResult(
            message = "🧑‍💻 确定要永远删掉这个笔记嘛？",
            confirmText = "确定",
        )
    ) {
        model.deleteForever(entity)
        showToast("👋 已删除～")
        onDeleted()
    }
}
