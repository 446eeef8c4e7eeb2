/*
 * Emits true to the state, then checks or unchecks the note by id on the view model, depending on
 * checked.
 */
package com.prileza.check.list.page.main.note

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.NoteEntity

suspend fun toggleNoteStateSuspend(
    state: PositionSourceState,
    checked: Boolean,
    model: NoteViewModel,
    entity: NoteEntity,
) {
    // This emit comes before the model call, so it happens whatever that call does.
    state.emit(true)
    if (checked) model.checkNote(entity.id)
    else model.uncheckNote(entity.id)
}
