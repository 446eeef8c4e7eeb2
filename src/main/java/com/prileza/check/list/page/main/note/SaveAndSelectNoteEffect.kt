/*
 * Saves the note being written in the create sheet and then selects it. It first syncs the sheet's
 * images, then checks the current folder against the note limit. Each failed check returns early
 * and saves nothing.
 */
package com.prileza.check.list.page.main.note

import app.note.sheet.NoteCreateSheetState
import kotlinx.coroutines.flow.first

internal class SaveAndSelectNoteEffect(
    private val sheetState: NoteCreateSheetState,
    private val viewModel: NoteViewModel,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) {
    suspend operator fun invoke() {
        // A false or null sync result stops the save before the folder is read.
        if (sheetState.syncImages() != true) return

        val folder = viewModel.currentFolder ?: return

        // Only the first value emitted by the limit flow is used.
        val folderNoteCount = viewModel.getNoteLimitFlow().first()

        // A non-system folder at or above the count shows the limit prompt and saves nothing.
        if (!folder.isSystemFolder() && folder.itemCount >= folderNoteCount) {
            viewModel.onNoteLimitReached(onConfirm, onCancel)
            return
        }

        val note = viewModel.createNote(
            content = sheetState.content.value.text,
            draftImageItems = sheetState.images,
            filepaths = sheetState.imagePaths,
            timestamp = sheetState.timestamp.value,
        )

        // The draft storage is cleared only after createNote returns, so a createNote that throws
        // leaves the draft in place.
        sheetState.clearStorage()

        viewModel.selectedNoteId.value = note.id
    }
}
