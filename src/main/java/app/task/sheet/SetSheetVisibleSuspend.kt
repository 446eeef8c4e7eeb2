/*
 * Turns the picker's alarm flag on. AlarmPickerCollector uses it as the granted callback.
 */
package app.task.sheet

internal class SetSheetVisibleSuspend(
    private val state: CalendarTimePickerState,
) {
    suspend operator fun invoke() {
        state.alarmEnabled.value = true
    }
}
