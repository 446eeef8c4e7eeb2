/*
 * Hands a note's id and onResult to selectFolderAndNotify with a true flag, then emits true on the
 * position state.
 */
package app.note.search

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.note.NoteSearchViewModel

class OpenNoteAction(
    private val entity: NoteEntity,
    private val state: PositionSourceState,
    private val model: NoteSearchViewModel,
    private val onResult: (String, Boolean) -> Unit,
) {
    suspend operator fun invoke() {
        selectFolderAndNotify(model, onResult, entity.id, true)
        // Emitting comes only after that suspend call returns.
        state.emit(true)
    }
}
