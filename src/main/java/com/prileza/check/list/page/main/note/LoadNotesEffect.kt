/*
 * Suspending wrapper that hands note loading to the view model.
 */
package com.prileza.check.list.page.main.note

internal class LoadNotesEffect(private val viewModel: NoteViewModel) {
    suspend operator fun invoke() {
        viewModel.loadNotes()
    }
}
