package gesture

import app.util.CalendarUtils

/**
 * Counts taps that follow each other within a short gap; the seventh calls the action and the
 * count starts again.
 */
class MultiTapCounter(private val count: Int = 7, private val gapMillis: Long = 500L) {
    private var taps = 0
    private var lastTap = 0L

    fun tap(action: () -> Unit) {
        val now = CalendarUtils.nowMillis()
        taps = if (now - lastTap <= gapMillis) taps + 1 else 1
        lastTap = now
        if (taps >= count) {
            taps = 0
            action()
        }
    }
}
