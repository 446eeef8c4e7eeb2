/*
 * Emits true on the position state, then passes the view model a one-element list holding this
 * entity, with both result callbacks.
 */
package com.prileza.check.list.page.main.note

import com.prileza.check.list.domain.room.po.NoteEntity
import app.list.base.PositionSourceState

suspend fun MoveNoteCoroutine(
    positionState: PositionSourceState,
    entity: NoteEntity,
    model: NoteViewModel,
    onSuccess: () -> Unit,
    onFailure: () -> Unit,
) {
    positionState.emit(true)
    val moveEntities = listOf(entity)
    model.moveNotes(onSuccess, onFailure, moveEntities)
}
