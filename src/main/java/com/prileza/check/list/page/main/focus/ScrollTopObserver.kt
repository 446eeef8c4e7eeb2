/*
 * Keeps atTop true only while the list is at its very start, at index 0 with offset 0; index 0
 * with offset 12 sets it false. Collection never finishes on its own, so it ends only when the
 * calling coroutine is cancelled.
 */
package com.prileza.check.list.page.main.focus

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

suspend fun scrollTopObserver(listState: LazyListState, atTop: MutableState<Boolean>) {
    snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
        .collect { (firstVisibleItemIndex, firstVisibleItemScrollOffset) ->
            atTop.value =
                firstVisibleItemIndex == 0 &&
                        firstVisibleItemScrollOffset == 0
        }
}
