/*
 * Clears focus, then waits on a dialog that cannot be dismissed and suggests a membership to raise
 * the note length limit.
 */
package app.note.sheet

import androidx.compose.ui.focus.FocusManager
import app.list.base.CommonConfirmDialogState

class ClearFocusMemberPromptAction(
    private val focusManager: FocusManager,
    private val dialogState: CommonConfirmDialogState,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) {
    suspend operator fun invoke() {
        focusManager.clearFocus()
        val confirm = dialogState.requestResult(message = "😬 成为会员可提高笔记字数上限～", confirmText = "去看看", cancelable = false)
        // Both callbacks run in this order only after a confirm. A decline leaves everything
        // unchanged.
        if (confirm) { onConfirm(); onCancel() }
    }
}
