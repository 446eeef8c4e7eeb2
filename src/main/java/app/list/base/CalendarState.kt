/*
 * Holds a calendar's selected timestamp, an optional allowed range, and a pager for relative page
 * moves.
 */
package app.list.base

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.mutableStateOf
import app.util.CalendarUtils

class CalendarState(
    val initialTimestamp: Long = CalendarUtils.nowMillis(),
) {
    var pagerState: PagerState? = null
    var selectedTimestamp = mutableStateOf(initialTimestamp)
    var range = mutableStateOf<Pair<Long?, Long?>?>(null)

    suspend fun changedPage(offset: Int) {
        // Targets currentPage plus offset; offset -1 from page 5 scrolls to page 4.
        pagerState?.let { it.animateScrollToPage(offset + it.currentPage) }
    }

    fun selectTimestamp(timestamp: Long) {
        selectedTimestamp.value = run {
            // With no range the timestamp is stored as given; missing bounds fall back to -1 and
            // Long.MAX_VALUE.
            val range = range.value ?: return@run timestamp
            val start = range.first ?: -1L
            val endExclusive = range.second ?: Long.MAX_VALUE
            if (timestamp !in (start..endExclusive)) {
                // Out-of-range values land just inside: with range (100, 200), 50 becomes 101 and
                // 250 becomes 199.
                if (timestamp < start) {
                    start + 1L
                } else if (timestamp > endExclusive) {
                    endExclusive - 1L
                } else {
                    timestamp
                }
            } else {
                timestamp
            }
        }
    }
}
