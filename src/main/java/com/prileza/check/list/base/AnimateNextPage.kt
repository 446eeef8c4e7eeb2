/*
 * Animates the stored pager to the page after its current one.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

/**
 * 滚动到下一页
 * */
suspend fun animateNextPage(state: MutableState<PagerState?>) {
    val it = state.value
    // When no pager has been stored, the null check skips the scroll.
    it?.animateScrollToPage(it.currentPage + 1)
}
