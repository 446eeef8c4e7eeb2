/*
 * Asks the picker for an end time and stores the outcome.
 */
package app.focus.sheet

import app.task.sheet.PickerResult
import app.util.CalendarUtils

internal suspend fun EndTimeLoadSuspend(
    pickerState: FocusDateTimePickerState,
    state: FocusCreateState,
) {
    // The range runs from the chosen start, or null if none is set, up to the current time.
    val result = pickerState.request(
        timestamp = state.selectedEndTime.value,
        range = Pair(state.selectedStartTime.value, CalendarUtils.nowMillis()),
    )
    when (result) {
        is PickerResult.Set -> {
            state.selectedEndTime.value = result.date
        }

        // Cancelled clears the end time, while Dismissed leaves it unchanged.
        PickerResult.Cancelled -> {
            state.selectedEndTime.value = null
        }

        PickerResult.Dismissed -> Unit
    }
}
