package app.focus.sheet2

import androidx.compose.runtime.MutableState

/** Closes the time picker with no choice. */
suspend fun TimePickerDismissEmitter(state: PomodoroTimePickerState) {
    state.results.emit(null)
}

/** Closes the time picker with the minutes picked. */
suspend fun TimePickerConfirmEmitter(timePickerState: PomodoroTimePickerState, selectedTime: MutableState<Int>) {
    timePickerState.results.emit(selectedTime.value)
}
