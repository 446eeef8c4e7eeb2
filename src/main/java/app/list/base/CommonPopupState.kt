/*
 * Tracks a popup's visibility and hold-open flag, running hide work in a main-thread scope that
 * the class itself exposes. hidePopup replaces any earlier hide job with one that sets visible
 * false, waits one second, then clears holdingOpen. keepAlive marks the popup held open, cancels
 * that job and stamps the current time.
 */
package app.list.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.util.CalendarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** The popup windows of BasePopupWindow take this state under the name DialogState. */
typealias DialogState = CommonPopupState

class CommonPopupState : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope: CoroutineScope = MainScope()

    val visible: MutableState<Boolean> = mutableStateOf(false)

    val holdingOpen: MutableState<Boolean> = mutableStateOf(false)
    val lastActiveTime: MutableState<Long> = mutableStateOf(0L)
    val hideJob: MutableState<Job?> = mutableStateOf(null)
    fun hidePopup() {
        hideJob.value?.cancel()
        hideJob.value = launch {
            visible.value = false
            delay(1000)
            holdingOpen.value = false
        }
    }

    fun keepAlive() {
        holdingOpen.value = true
        // Once the hide job has set visible false, cancelling it only keeps holdingOpen true;
        // visible is not restored here.
        hideJob.value?.cancel()
        lastActiveTime.value = CalendarUtils.nowMillis()
    }
}
