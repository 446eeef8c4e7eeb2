/*
 * Copies the note's ID to the clipboard, shows a toast, then emits true on the popup state.
 */
package com.prileza.check.list.page.note

import app.list.base.PositionSourceState
import app.list.base.copyToClipboard
import app.list.base.showToast
import com.prileza.check.list.domain.room.po.NoteEntity

internal class CopyNoteIdJob(
    private val entity: NoteEntity?,
    private val popupState: PositionSourceState,
) {
    suspend fun run() {
        // With no entity, an empty string is copied and the toast is still shown.
        val noteId = entity?.id ?: ""
        copyToClipboard(noteId)
        showToast("笔记ID已复制到剪贴板～")
        popupState.emit(true)
    }
}
