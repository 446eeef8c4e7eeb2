package com.prileza.check.list.page.main.note

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.NoteEntity

/** The item menu's edit entry: the menu closes, then the note opens with the keyboard up. */
suspend fun EditNoteCoroutine(
    onEdit: (noteId: String, fromTemplate: Boolean) -> Unit,
    entity: NoteEntity,
    positionState: PositionSourceState,
) {
    positionState.emit(true)
    onEdit(entity.id, true)
}
