/*
 * Leaves selection mode on the note list selection state it was given.
 */
package com.prileza.check.list.page.main.note

import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.NoteEntity

internal class CloseSelectionEffect(private val selection: SelectableListState<NoteEntity>) {
    operator fun invoke() {
        selection.exitSelection()
    }
}
