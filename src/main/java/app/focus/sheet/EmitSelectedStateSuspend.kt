/*
 * Answers the picker with Set, carrying the timestamp currently selected in its inner picker
 * state.
 */
package app.focus.sheet

import app.task.sheet.PickerResult

internal suspend fun EmitSelectedStateSuspend(pickerState: FocusDateTimePickerState) {
    pickerState.resultChannel.emit(PickerResult.Set(pickerState.pickerState.selectedTimestamp.value))
}
