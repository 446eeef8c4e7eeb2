/*
 * When enabled, waits 400 ms and then requests focus on the requester; when disabled, frees that
 * requester's focus at once.
 */
package app.focus.sheet2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FocusRequestCollector(
    val enabled: Boolean,
    val requester: FocusRequester,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        if (!enabled) {
            requester.freeFocus()
        } else {
            delay(400L)
            requester.requestFocus()
        }
    }

}
