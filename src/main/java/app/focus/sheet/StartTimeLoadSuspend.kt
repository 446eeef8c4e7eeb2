/*
 * Asks the picker for a start time and stores the outcome.
 */
package app.focus.sheet

import app.task.sheet.PickerResult
import app.util.CalendarUtils

internal suspend fun StartTimeLoadSuspend(
    pickerState: FocusDateTimePickerState,
    state: FocusCreateState,
) {
    val start = state.selectedStartTime.value
    // With no end picked, the upper bound is now, and the lower bound stays open.
    val end = state.selectedEndTime.value ?: CalendarUtils.nowMillis()
    val result = pickerState.request(
        timestamp = start,
        range = Pair(null, end),
    )
    when (result) {
        is PickerResult.Set -> {
            state.selectedStartTime.value = result.date
        }

        // Cancelled clears the start, while Dismissed keeps it.
        PickerResult.Cancelled -> {
            state.selectedStartTime.value = null
        }

        PickerResult.Dismissed -> Unit
    }
}
