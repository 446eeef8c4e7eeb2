/*
 * Asks the user to confirm deleting a reminder, and emits a Delete action into the dialog state's
 * event stream only when the user confirms.
 */
package com.prileza.check.list.page.alarm

import app.list.base.CommonConfirmDialogState

class AlarmDeleteConfirmAction(
    private val confirmState: CommonConfirmDialogState,
    private val dialogState: AlarmDialogState,
) {
    suspend operator fun invoke() {
        if (confirmState.requestResult(
                message = "👋 确定要删除这个提醒嘛？",
                confirmText = "删除"
            )
        ) {
            dialogState.events.emit(AlarmDialogState.Action.Delete)
        }
    }
}
