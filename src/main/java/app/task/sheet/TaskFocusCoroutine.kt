/*
 * Forwards its task state, focus manager and exit dialog state to dismissTaskCreateSheet, so that
 * dismissal can run from a coroutine as a suspending call with no arguments.
 */
package app.task.sheet

import androidx.compose.ui.focus.FocusManager
import app.list.base.ExitDialogState

internal class TaskFocusCoroutine(
    private val state: TaskCreateState,
    private val focusManager: FocusManager,
    private val exitDialogState: ExitDialogState,
) {
    suspend operator fun invoke() {
        dismissTaskCreateSheet(
            state = state,
            manager = focusManager,
            exitState = exitDialogState
        )
    }
}
