/*
 * Deletes a single note by wrapping it in a one-element list for deleteNotes, after emitting true
 * on the position state.
 */
package app.note.search

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.note.NoteSearchViewModel

class NoteSingleOperation(
    private val state: PositionSourceState,
    private val model: NoteSearchViewModel,
    private val entity: NoteEntity,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
) {
    suspend operator fun invoke() {
        state.emit(true)
        val noteList = listOf(entity)
        // Both callbacks go to deleteNotes unchanged.
        deleteNotes(model, onSuccess, onFailure, noteList)
    }
}
