/*
 * Selects the note by ID, and only after that call finishes does it load the details.
 */
package com.prileza.check.list.page.note

internal class NoteInitLoadJob(
    private val viewModel: NoteDetailViewModel,
    private val noteId: String,
) {
    suspend fun run() {
        viewModel.selectNote(noteId)
        viewModel.loadDetails()
    }
}
