/*
 * Removes one note from the selectable list's selection, then emits true on the position state.
 */
package app.note.search

import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.NoteEntity

class DeselectNoteAction(
    private val selection: SelectableListState<NoteEntity>,
    private val entity: NoteEntity,
    private val state: PositionSourceState,
) {
    suspend operator fun invoke() {
        selection.select(entity, false)
        state.emit(true)
    }
}
