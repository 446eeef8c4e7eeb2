package com.prileza.check.list.base

import androidx.compose.foundation.pager.PagerState
import cc.c1_2

/**
 * 选择当前项
 * */
fun selectCurrentItem(
    pagerState: PagerState,
    page: Int,
    days: List<c1_2>,
    item: c1_2,
    onSelect: (c1_2) -> Unit
) {
    // Only the current page acts; otherwise select the first day matching g(), or nothing.
    if (pagerState.currentPage == page) {
        if (days.contains(item)) return
        onSelect(days.firstOrNull { it.g() == item.g() } ?: return)
    }
}
