/*
 * Restores a note into a folder picked from an action sheet, then shows a toast and calls
 * onRestored.
 */
package com.prileza.check.list.page.note

import app.list.base.SelectFolderActionSheetState
import app.list.base.showToast
import com.prileza.check.list.domain.model.NoteFolderModel
import com.prileza.check.list.domain.room.po.NoteEntity

suspend fun RestoreNoteAction(
    note: NoteEntity?,
    folderState: SelectFolderActionSheetState,
    model: NoteDetailViewModel,
    onRestored: () -> Unit,
) {
    // A null note or folder returns early, with no restore, toast or callback.
    val entity = note ?: return
    val folder = folderState.getFolder() ?: return
    model.restoreNote(entity, (folder as NoteFolderModel).folderEntity)
    showToast("👋 已恢复～")
    onRestored()
}
