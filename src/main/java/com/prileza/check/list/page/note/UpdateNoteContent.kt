/*
 * Suspending wrapper that forwards new note content to the view model's updateContent.
 */
package com.prileza.check.list.page.note

suspend fun UpdateNoteContent(
    model: NoteDetailViewModel,
    content: String,
) {
    model.updateContent(content)
}
