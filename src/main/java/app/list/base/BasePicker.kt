/*
 * Draws a vertical wheel picker: a snapping lazy list of itemCount rows, where the row in the
 * middle band counts as selected and an optional overlay is drawn over that band. Spacer rows at
 * both ends let the first and last items reach the middle, so the list's first visible index
 * equals the selected item index. That index is derived from scroll state, reported through
 * onIndexChanged and used to enlarge the selected row. Tapping a row scrolls it to the middle.
 */
package app.list.base

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Default overlay that draws nothing in the middle band.
 */
val placeholderContent: @Composable () -> Unit = { }

@Composable
fun ItemPicker(
    itemCount: Int,
    visibleCount: Int = 5,
    initialIndex: Int = 0,
    onIndexChanged: (Int) -> Unit,
    placeholder: @Composable () -> Unit = placeholderContent,
    itemContent: @Composable (index: Int, isSelected: Boolean) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()

    // An odd visible count keeps the selected item in the middle row
    if (visibleCount % 2 != 1) throw RuntimeException("")
    // With 5 visible rows, 2 spacers sit above and 2 below, so when list entry k is first visible,
    // item k fills the middle row.
    val padding = visibleCount / 2
    // Making initialIndex the first visible entry centers that item at start.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = initialIndex,
        initialFirstVisibleItemScrollOffset = 0,
    )
    // derivedStateOf notifies readers only when the index changes, not on every scrolled pixel.
    val selectedIndex = remember { derivedStateOf { getFirstVisibleIndex(listState) } }
    // Keyed on the index, so the callback runs once on first composition and again after each
    // change.
    LaunchedEffect(readSelectedIndex(selectedIndex)) { onIndexChanged(readSelectedIndex(selectedIndex)) }


    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // For example, 250dp of height with 5 rows gives 50dp per row.
        val itemHeight = maxHeight / visibleCount

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            flingBehavior = rememberSnapFlingBehavior(listState),
        ) {
            items(padding) { Spacer(modifier = Modifier.height(itemHeight)) }
            for (index in 0 until itemCount) {
                item {
                    val isSelected = index == readSelectedIndex(selectedIndex)
                    Box(
                        modifier = Modifier
                            .height(if (isSelected) itemHeight + 2.dp else itemHeight)
                            .pointerInput(Unit) {
                                detectTapGestures(onTap = { _ ->
                                    coroutineScope.launch {
                                        // For example, if 3 is selected and item 5 is tapped, the
                                        // offset is 2 and the target first visible entry is 3+2=5,
                                        // which centers item 5.
                                        val offset = index - readSelectedIndex(selectedIndex)
                                        listState.animateScrollToItem(listState.firstVisibleItemIndex + offset)
                                    }
                                })
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        itemContent(index, isSelected)
                    }
                }
            }
            items(padding) { Spacer(modifier = Modifier.height(itemHeight)) }
        }

        // Drawn after the list, so the placeholder sits above it; equal weights above and below
        // center the one-row box.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.weight(1f))
            Box(
                modifier = Modifier.height(itemHeight),
                contentAlignment = Alignment.TopStart,
            ) {
                placeholder()
            }
            Spacer(modifier = Modifier.weight(1f))
        }

    }
}

private fun getFirstVisibleIndex(listState: LazyListState): Int = listState.firstVisibleItemIndex

private fun readIntState(state: State<Int>): Int = state.value

/**
 * Reading the value during composition makes the caller recompose when the index changes.
 */
private fun readSelectedIndex(selectedIndex: State<Int>): Int = readIntState(selectedIndex)
