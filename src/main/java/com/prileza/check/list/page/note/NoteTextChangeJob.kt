/*
 * Forwards each edited text unchanged to the view model's updateText.
 */
package com.prileza.check.list.page.note

internal class NoteTextChangeJob(private val viewModel: NoteDetailViewModel) {
    suspend fun run(text: String) {
        viewModel.updateText(text)
    }
}
