/*
 * Invoking it emits true into the given TaskCreateState's triggerFlow.
 */
package app.task.sheet

class EmitTrueSuspend(
    private val state: TaskCreateState,
) {
    suspend operator fun invoke() {
        state.triggerFlow.emit(true)
    }
}
