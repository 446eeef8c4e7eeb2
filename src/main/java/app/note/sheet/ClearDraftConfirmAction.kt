/*
 * Asks the user to confirm clearing the current draft through a suspending dialog, and calls the
 * confirm callback only when the dialog returns true.
 */
package app.note.sheet

import androidx.compose.ui.focus.FocusManager
import app.list.base.CommonConfirmDialogState

internal class ClearDraftConfirmAction(
    private val manager: FocusManager,
    private val dialogState: CommonConfirmDialogState,
    private val onConfirmed: () -> Unit,
) {
    suspend operator fun invoke() {
        // 先清除焦点，再弹出确认框。
        manager.clearFocus()

        // Suspends until the user answers; a false result leaves the draft untouched.
        val confirmed = dialogState.requestResult(
            message = "\uD83D\uDC4B 确认清空当前草稿嘛？",
            confirmText = "确认",
        )
        if (confirmed) {
            onConfirmed()
        }
    }
}
