/*
 * Emits true into the task creation state's confirmFlow from a suspending call.
 */
package app.task.sheet

internal class EmitEnabledTrue(
    private val state: TaskCreateState,
) {
    suspend operator fun invoke() {
        state.confirmFlow.emit(true)
    }
}
