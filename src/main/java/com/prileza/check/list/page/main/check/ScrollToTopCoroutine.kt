/*
 * Waits 400 milliseconds, then animates the lazy list back to its first item.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

suspend fun ScrollToTopCoroutine(state: LazyListState) {
    delay(400)
    state.animateScrollToItem(0)
}
