/*
 * Builds and remembers the reorder state for a lazy list, then starts two coroutines tied to it.
 * One passes every change of the visible items to that state. The other keeps taking distances
 * from the state's scroll channel and scrolls the list by them, flipping the sign when the list
 * scrolls the other way.
 */
package reorderable

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * [state] should be the [LazyListState] of the reorderable list.
 */
@Composable
fun rememberReorderableLazyListState(
    onMove: (ListItemSource, ListItemSource) -> Unit,
    state: LazyListState = rememberLazyListState(),
    canDragOver: ((ListItemSource, ListItemSource) -> Boolean)? = null,
    onDragEnd: ((startIndex: Int, endIndex: Int) -> Unit)? = null,
    dragDropThreshold: Dp = 20.dp,
    historyItemModel: HistoryItemModel = DefaultHistoryItemModel()
): ButtonStyles {
    // The threshold is turned from Dp into pixels with the current density, so 20.dp at density 2
    // gives 40f.
    val threshold = with(LocalDensity.current) { dragDropThreshold.toPx() }
    val coroutineScope = rememberCoroutineScope()
    // This is keyed only on state, so later changes to the callbacks or the threshold do not
    // rebuild it.
    val reorderableLazyListState = remember(state) {
        ButtonStyles(
            state = state,
            scope = coroutineScope,
            onMove = onMove,
            canDragOver = canDragOver,
            onDragEnd = onDragEnd,
            scrollThreshold = threshold,
            historyItemModel = historyItemModel
        )
    }
    val layoutDirection = LocalLayoutDirection.current
    val isRtl = layoutDirection == LayoutDirection.Rtl
    // Re-evaluate the drag whenever the visible items change.
    LaunchedEffect(reorderableLazyListState) {
        reorderableLazyListState.visibleItemsChanged().collect(ListItemsCollector(reorderableLazyListState))
    }
    LaunchedEffect(reorderableLazyListState) {
        // Scrolling goes forward when reverseLayout is false. In a right-to-left horizontal list
        // it is the other way round, and reverseLayout true means forward.
        val scrollForward =
            if (isRtl && state.layoutInfo.orientation == Orientation.Horizontal)
                state.layoutInfo.reverseLayout else !state.layoutInfo.reverseLayout
        while (true) {
            // receive suspends until a distance arrives, and the loop ends only when the effect is
            // cancelled.
            val scrollDistance = reorderableLazyListState.scrollChannel().receive()
            state.scrollBy(if (scrollForward) scrollDistance else -scrollDistance)
        }
    }
    return reorderableLazyListState
}
