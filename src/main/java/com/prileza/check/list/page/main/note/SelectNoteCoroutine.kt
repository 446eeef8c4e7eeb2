/*
 * Marks this entity as selected in the list state, with false as the second argument, then emits
 * true on the position state.
 */
package com.prileza.check.list.page.main.note

import com.prileza.check.list.domain.room.po.NoteEntity
import app.list.base.PositionSourceState
import app.list.base.SelectableListState

suspend fun SelectNoteCoroutine(
    selectedState: SelectableListState<NoteEntity>,
    entity: NoteEntity,
    positionState: PositionSourceState,
) {
    selectedState.select(entity, false)
    positionState.emit(true)
}
