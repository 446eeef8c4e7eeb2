/*
 * Calls cancelVibration on invoke only when constructed with vibrate set to true; otherwise it
 * does nothing.
 */
package app.task.sheet

import app.list.base.cancelVibration
import kotlinx.coroutines.CoroutineScope

class FeedbackEffectCollector(
    private val vibrate: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (vibrate)
            cancelVibration()
    }
}
