/*
 * Emits a PickerResult.Set that pairs the calendar's selected timestamp with the alarm flag, both
 * read at the moment of invocation.
 */
package app.task.sheet

import app.list.base.CalendarState

internal class EmitTimeEvent(
    private val state: CalendarTimePickerState,
    private val calendarState: CalendarState,
) {
    suspend operator fun invoke() {
        state.results.emit(
            PickerResult.Set(
                date = calendarState.selectedTimestamp.value,
                alarm = state.alarmEnabled.value
            )
        )
    }
}
