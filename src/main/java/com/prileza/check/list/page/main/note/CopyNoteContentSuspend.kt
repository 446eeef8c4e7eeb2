/*
 * Copies a note's text to the clipboard, shows a toast, then emits true to the position-source
 * state.
 */
package com.prileza.check.list.page.main.note

import app.list.base.PositionSourceState
import app.list.base.copyToClipboard
import app.list.base.showToast
import com.prileza.check.list.domain.room.po.NoteEntity

suspend fun copyNoteContentSuspend(
    entity: NoteEntity,
    state: PositionSourceState,
) {
    // Null content is copied as an empty string.
    copyToClipboard(entity.content ?: "")
    showToast("笔记已复制到剪贴板～")
    state.emit(true)
}
