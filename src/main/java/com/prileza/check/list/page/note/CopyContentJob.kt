/*
 * Copies the note's content to the clipboard, shows a toast, then emits true on the popup state.
 */
package com.prileza.check.list.page.note

import app.list.base.PositionSourceState
import app.list.base.copyToClipboard
import app.list.base.showToast
import com.prileza.check.list.domain.room.po.NoteEntity

internal class CopyContentJob(
    private val entity: NoteEntity?,
    private val popupState: PositionSourceState,
) {
    suspend fun run() {
        // A null entity or null content copies an empty string, and the toast still shows.
        val content = entity?.content ?: ""
        copyToClipboard(content)
        showToast("笔记已复制到剪贴板～")
        popupState.emit(true)
    }
}
