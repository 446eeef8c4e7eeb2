/*
 * Emits a single null into the state's results when invoked.
 */
package app.focus.sheet2

import kotlinx.coroutines.CoroutineScope

class PomodoroTickCollector(
    val state: PomodoroTimePickerState,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        state.results.emit(null)
    }

}
