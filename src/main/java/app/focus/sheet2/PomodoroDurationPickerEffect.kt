package app.focus.sheet2

import app.util.StoreState

class PomodoroDurationPickerEffect(
    private val state: PomodoroTimePickerState,
    private val minutes: StoreState<Int>,
) {
    suspend operator fun invoke() {
        // options left at their default
        val chosen = state.request(
            cancelText = "计时时长",
            current = minutes.value,
        )
        // A null result from the picker leaves the stored minutes unchanged.
        if (chosen != null) {
            minutes.value = chosen
        }
    }
}
