/*
 * Asks the user to confirm moving one note to the recycle bin; on confirmation it moves the note
 * and reruns the search with the current query text.
 */
package app.note.search

import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.note.NoteSearchViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class MoveToRecycleBinAction(
    private val state: PositionSourceState,
    private val dialog: CommonConfirmDialogState,
    private val model: NoteSearchViewModel,
    private val entity: NoteEntity,
    private val textState: MutableState<TextFieldValue>,
) {
    suspend operator fun invoke() {
        // Emitting happens before the dialog opens, so it occurs whether or not the user confirms.
        state.emit(true)
        val result = dialog.requestResult(
            message = "💥 确认将这个笔记移入回收站吗？",
            confirmText = "确认",
        )
        // Any result other than true leaves the note in place and skips the search.
        if (result == true) {
            model.moveToRecycleBin(listOf(entity))
            performSearch(model, textState)
        }
    }
}
