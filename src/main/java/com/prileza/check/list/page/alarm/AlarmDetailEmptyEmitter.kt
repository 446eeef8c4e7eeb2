/*
 * Emits a null event into the dialog state's shared event stream.
 */
package com.prileza.check.list.page.alarm

class AlarmDetailEmptyEmitter(private val dialogState: AlarmDialogState) {
    suspend operator fun invoke() {
        dialogState.events.emit(null)
    }
}
