package com.prileza.check.list.base

import androidx.compose.foundation.pager.PagerState
import kotlinx.datetime.LocalDate

/**
 * 选择当前项
 * */
fun selectCurrentItem(
    pagerState: PagerState,
    page: Int,
    days: List<LocalDate>,
    item: LocalDate,
    onSelect: (LocalDate) -> Unit
) {
    // Only the current page acts; otherwise select the first day on the same weekday, or nothing.
    if (pagerState.currentPage == page) {
        if (days.contains(item)) return
        onSelect(days.firstOrNull { it.dayOfWeek == item.dayOfWeek } ?: return)
    }
}
