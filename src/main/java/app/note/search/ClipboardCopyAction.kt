/*
 * Copies a note's content to the clipboard, shows a toast, then emits true to the position state.
 */
package app.note.search

import app.list.base.PositionSourceState
import app.list.base.copyToClipboard
import app.list.base.showToast
import com.prileza.check.list.domain.room.po.NoteEntity

class ClipboardCopyAction(
    private val entity: NoteEntity,
    private val state: PositionSourceState,
) {
    suspend operator fun invoke() {
        // A null content is copied as an empty string.
        copyToClipboard(
            entity.content ?: "",
        )
        showToast("笔记已复制到剪贴板～")
        state.emit(true)
    }
}
