/*
 * Holds the Compose state for a date-time picker and turns showing it into a suspending request:
 * the caller sets the initial values, the picker becomes visible, and the first result on results
 * ends the wait.
 */
package app.task.sheet

import androidx.compose.runtime.mutableStateOf
import app.util.CalendarUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class CalendarTimePickerState {
    val visible = mutableStateOf(false)
    val results = MutableSharedFlow<PickerResult>()
    val selectedTime = mutableStateOf(0L)
    val alarmEnabled = mutableStateOf(false)

    suspend fun request(
        time: Long?,
        alarm: Boolean = false,
    ): PickerResult {
        selectedTime.value = time ?: CalendarUtils.nowMillis()
        alarmEnabled.value = alarm
        visible.value = true
        try {
            // MutableSharedFlow created with no arguments has no replay, so only a result emitted
            // after this collector subscribes ends the wait.
            return results.first()
        } finally {
            visible.value = false
        }
    }
}
