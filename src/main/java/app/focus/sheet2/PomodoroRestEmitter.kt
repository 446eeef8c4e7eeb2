/*
 * Emits Rest into the sheet state's results stream when invoked.
 */
package app.focus.sheet2

class PomodoroRestEmitter(
    private val state: PomodoroContinueSheetState,
) {
    suspend operator fun invoke() {
        state.results.emit(FocusSheetAction.Rest)
    }
}
