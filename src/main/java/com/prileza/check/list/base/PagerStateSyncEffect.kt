/*
 * Stores pagerState in the mutable state, so code that reads state.value sees the new pager.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun PagerStateSyncEffect(
    state: MutableState<PagerState>,
    pagerState: PagerState,
) {
    state.value = pagerState
}
