/*
 * Moves focus according to the saving flag. When the flag is true, it waits 400 ms and then asks
 * the requester for focus. Otherwise it frees the requester's focus at once.
 */
package app.task.sheet

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class RequestFocusCoroutine(
    private val state: TaskCreateState,
    private val focusRequester: FocusRequester,
) {
    suspend operator fun invoke() {
        if (state.saving.value) {
            delay(400L)
            focusRequester.requestFocus()
        } else {
            focusRequester.freeFocus()
        }
    }
}
