/*
 * Asks the user to confirm before moving the selected notes to the trash. The dialog message shows
 * how many notes are selected.
 */
package app.note.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.note.NoteSearchViewModel

suspend fun trashConfirmContinuation(
    confirmDialog: CommonConfirmDialogState,
    selectable: SelectableListState<NoteEntity>,
    model: NoteSearchViewModel,
    state: MutableState<TextFieldValue>,
) {
    // The move runs only when requestResult returns true. The value is stored under the name
    // cancel.
    val cancel = confirmDialog.requestResult(
        message = "\uD83D\uDCA5 确认将所选的${selectable.selectedItems.size}个笔记移入回收站吗？",
        confirmText = "确认",
    )
    if (cancel) {
        val selectedItems = selectable.selectedItems
        model.moveToTrash(selectedItems)
        // Once the notes are moved, the search runs again with the same text state, and then
        // selection mode is left.
        performSearch(model, state)
        selectable.exitSelection()
    }
}
