/*
 * Emits the Save action into the dialog state's event stream.
 */
package com.prileza.check.list.page.alarm

class AlarmSaveAction(private val dialogState: AlarmDialogState) {
    suspend operator fun invoke() {
        dialogState.events.emit(AlarmDialogState.Action.Save)
    }
}
