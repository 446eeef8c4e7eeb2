/*
 * Stores the pager state so animateNextPage can later scroll it.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

/**
 * 设置当前pager状态
 * */
fun setPagerState(state: MutableState<PagerState?>, pagerState: PagerState) {
    // Replaces any pager stored earlier.
    state.value = pagerState
}
