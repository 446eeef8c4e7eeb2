package app.task.sheet

import androidx.compose.ui.focus.FocusManager
import app.list.base.ExitDialogState

/**
 * Closes the create sheet: the keyboard goes, the input that onAdd or onEdit waits for is
 * answered with false, and the sheet hides.
 */
suspend fun dismissTaskCreateSheet(
    state: TaskCreateState,
    manager: FocusManager,
    exitState: ExitDialogState,
) {
    manager.clearFocus()
    if (state.submitting.value) state.confirmFlow.emit(false)
    state.visible.value = false
    exitState.close.value = false
}
