/*
 * Reports cancellation by emitting PickerResult.Cancelled into the picker's results flow.
 */
package app.task.sheet

internal class EmitResetEvent(
    private val state: CalendarTimePickerState,
) {
    suspend operator fun invoke() {
        state.results.emit(PickerResult.Cancelled)
    }
}
