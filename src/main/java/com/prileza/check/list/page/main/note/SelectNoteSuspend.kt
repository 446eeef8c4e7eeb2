/*
 * Reports the note's id as selected through the callback, then emits true to the state.
 */
package com.prileza.check.list.page.main.note

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.NoteEntity

suspend fun selectNoteSuspend(
    callback: (noteId: String, selected: Boolean) -> Unit,
    entity: NoteEntity,
    state: PositionSourceState,
) {
    callback(entity.id, true)
    state.emit(true)
}
