package app.list.base

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.drop

/**
 * A vertical wheel of itemCount rows, five in view, that snaps its rows to the middle one. The
 * middle row is the selected one: onItemSelected gets its index each time scrolling changes it.
 * indicator is drawn at the end of the middle row.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WheelPicker(
    itemCount: Int,
    initialIndex: Int,
    onItemSelected: (Int) -> Unit,
    indicator: @Composable () -> Unit = {},
    content: @Composable (index: Int, selected: Boolean) -> Unit,
) {
    val visibleCount = 5
    val listState = rememberLazyListState(initialIndex.coerceAtLeast(0))
    val selectedIndex by remember {
        derivedStateOf {
            val size = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0
            // Past half a row the next row is nearer the middle.
            if (size > 0 && listState.firstVisibleItemScrollOffset > size / 2) listState.firstVisibleItemIndex + 1
            else listState.firstVisibleItemIndex
        }
    }
    val onSelected by rememberUpdatedState(onItemSelected)
    LaunchedEffect(listState) {
        snapshotFlow { selectedIndex }.drop(1).collect { onSelected(it.coerceIn(0, itemCount - 1)) }
    }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val itemHeight = maxHeight / visibleCount
        // The padding of two rows above and below lets the first and last rows reach the middle.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = itemHeight * (visibleCount / 2)),
            flingBehavior = rememberSnapFlingBehavior(listState),
        ) {
            items(itemCount) { index ->
                Box(modifier = Modifier.fillMaxWidth().height(itemHeight)) {
                    content(index, index == selectedIndex)
                }
            }
        }
        Box(
            modifier = Modifier.align(Alignment.CenterEnd).height(itemHeight),
            contentAlignment = Alignment.Center,
        ) {
            indicator()
        }
    }
}
