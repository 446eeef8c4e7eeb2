/*
 * Asks the picker state for a break length, starting from the stored minutes, and writes the
 * chosen value back to the store.
 */
package app.focus.sheet2

import app.util.StoreState

class PomodoroBreakDurationPickerEffect(
    private val state: PomodoroTimePickerState,
    private val minutes: StoreState<Int>,
) {
    suspend operator fun invoke() {
        // The choices are 1 to 4, then 5 to 60 in steps of 5: 1, 2, 3, 4, 5, 10, … 60.
        val chosen = state.request(
            text = "休息时长",
            choices = (1..4).toList() + (5..60 step 5).toList(),
            minutes = minutes.current,
        )
        // A null result leaves the stored minutes unchanged.
        if (chosen != null) {
            minutes.current = chosen
        }
    }
}
