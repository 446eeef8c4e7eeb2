/*
 * Holds picker and editor state and suspends on awaitSetMarkTime when run is called.
 */
package com.prileza.check.list.page.note

import app.focus.sheet.FocusDateTimePickerState
import app.note.search.NoteEditorState

class EditorSyncEffect(
    private val stage: FocusDateTimePickerState,
    private val editor: NoteEditorState
) {
    suspend fun run() {
        awaitSetMarkTime(stage, editor)
    }
}
