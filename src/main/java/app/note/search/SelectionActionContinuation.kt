/*
 * Takes the notes currently selected in the search list and passes them to deleteNotes, together
 * with the done and cancel callbacks.
 */
package app.note.search

import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.note.NoteSearchViewModel

suspend fun selectionActionContinuation(
    selectable: SelectableListState<NoteEntity>,
    model: NoteSearchViewModel,
    onDone: () -> Unit,
    onCancel: () -> Unit,
) {
    val list = selectable.selectedItems
    deleteNotes(model, onDone, onCancel, list)
}
