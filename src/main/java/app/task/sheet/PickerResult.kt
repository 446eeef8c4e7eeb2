/*
 * Outcomes a picker request can return; only Set carries the chosen time and alarm flag.
 */
package app.task.sheet

sealed class PickerResult {

    object Dismissed : PickerResult()
    object Cancelled : PickerResult()
    data class Set(
        val date: Long,
        val alarm: Boolean = false,
    ) : PickerResult()
}
