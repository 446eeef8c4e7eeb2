/*
 * Animates the pager held in pagerState back one page, and does nothing while no pager is set.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun scrollToPreviousPage(pagerState: MutableState<PagerState?>) {
    val pager = pagerState.value ?: return
    val previousPage = pager.currentPage - 1
    pager.animateScrollToPage(previousPage)
}
