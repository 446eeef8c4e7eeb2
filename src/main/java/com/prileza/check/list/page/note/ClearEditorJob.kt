/*
 * Asks the editor for exit confirmation, then emits true on the popup state.
 */
package com.prileza.check.list.page.note

import app.list.base.PositionSourceState
import app.note.search.NoteEditorState

internal class ClearEditorJob(
    private val editor: NoteEditorState?,
    private val popupState: PositionSourceState,
) {
    suspend fun run() {
        // A null editor skips this step, but the popup state is still emitted.
        editor?.requestExitConfirm()
        popupState.emit(true)
    }
}
