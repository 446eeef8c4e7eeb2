package com.prileza.check.list.page.main.note

import com.prileza.check.list.domain.room.po.NoteEntity

/**
 * The selection bar's action: moves the selected notes to a folder the user picks.
 */
suspend fun performBatchAction(
    noteViewModel: NoteViewModel,
    onSuccess: () -> Unit,
    onFailure: () -> Unit,
    selectedItems: List<NoteEntity>,
) {
    noteViewModel.moveNotes(onSuccess, onFailure, selectedItems.toList())
}
