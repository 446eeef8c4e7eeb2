/*
 * Answers the picker with Cancelled, and the time loaders then clear that time.
 */
package app.focus.sheet

import app.task.sheet.PickerResult

internal suspend fun EmitIdleStateSuspend(pickerState: FocusDateTimePickerState) {
    pickerState.resultChannel.emit(PickerResult.Cancelled)
}
