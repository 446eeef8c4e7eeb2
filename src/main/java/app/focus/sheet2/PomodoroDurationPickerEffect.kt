/*
 * Asks the picker state for a timer length, starting from the stored minutes, and writes the
 * choice back.
 */
package app.focus.sheet2

import app.util.StoreState

class PomodoroDurationPickerEffect(
    private val state: PomodoroTimePickerState,
    private val minutes: StoreState<Int>,
) {
    suspend operator fun invoke() {
        // options left at their default
        val chosen = state.request(
            text = "计时时长",
            minutes = minutes.current,
        )
        // A null result keeps the stored minutes as they are.
        if (chosen != null) {
            minutes.current = chosen
        }
    }
}
