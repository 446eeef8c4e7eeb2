/*
 * If the given page is current and its flattened dates lack baseDate, this selects the first date
 * that falls on day 1 of a month.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.pager.PagerState
import kotlinx.datetime.LocalDate

suspend fun CurrentPageSelectCoroutine(
    pagerState: PagerState,
    page: Int,
    calendarInfo: List<List<LocalDate>>,
    baseDate: LocalDate,
    onSelect: (LocalDate) -> Unit,
) {
    if (pagerState.currentPage != page) return
    val daysFlat = calendarInfo.flatMap { it }
    if (daysFlat.isNotEmpty() && !daysFlat.contains(baseDate)) {
        // For example, dates from the 29th through the 4th select the 1st, and a page with no 1st
        // selects nothing.
        val first = daysFlat.firstOrNull {
            it.dayOfMonth == 1
        } ?: return
        onSelect(first)
    }
}
