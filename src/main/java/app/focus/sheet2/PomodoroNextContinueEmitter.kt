/*
 * Emits Continue into the sheet state's results stream when invoked.
 */
package app.focus.sheet2

class PomodoroNextContinueEmitter(
    private val state: PomodoroContinueSheetState,
) {
    suspend operator fun invoke() {
        state.results.emit(FocusSheetAction.Continue)
    }
}
