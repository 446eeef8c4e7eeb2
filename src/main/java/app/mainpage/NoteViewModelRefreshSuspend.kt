/*
 * Exposes the note view model's refresh as a suspend function for coroutine callers.
 */
package app.mainpage

import com.prileza.check.list.page.main.note.NoteViewModel

suspend fun NoteViewModelRefreshSuspend(
    model: NoteViewModel,
) {
    model.refresh()
}
