/*
 * Declares shared composables for list screens: scroll bars, hover handling and previewer filters.
 * CommonHorizontalScrollerBar is overloaded for ScrollState, LazyListState and LazyGridState, so
 * plain, lazy-list and lazy-grid screens call the same name. Horizontal bars default to top
 * padding and the vertical bar defaults to start padding, both using Layout.dimens.padding. The
 * filters and HoverBackground take a ContextMenuState as their hover source.
 */
package app.list.base

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import app.theme.Layout
import app.pager.PagerScrollState

/**
 * 水平滚动条
 */
@Composable
fun CommonHorizontalScrollerBar(
    scrollState: ScrollState,
    values: PaddingValues = PaddingValues(top = Layout.dimens.padding)
) {
}

/**
 * 水平滚动条
 */
@Composable
fun CommonHorizontalScrollerBar(
    lazyState: LazyListState,
    values: PaddingValues = PaddingValues(top = Layout.dimens.padding)
) {
}

/**
 * 水平滚动条
 */
@Composable
fun CommonHorizontalScrollerBar(
    lazyState: LazyGridState,
    values: PaddingValues = PaddingValues(top = Layout.dimens.padding)
) {
}

/**
 * 垂直滚动条
 */
@Composable
fun CommonVerticalScrollerBar(
    scrollState: ScrollState,
    values: PaddingValues = PaddingValues(start = Layout.dimens.padding)
) {
}

/**
 * 悬停视图
 */
@Composable
fun HoverBackground(
    state: ContextMenuState, content: @Composable () -> Unit
) {
    // The content is emitted straight into the caller's layout, with no container wrapped around
    // it.
    content()
}

/**
 * 水平滚动控制
 */
@Composable
fun LazyRowViewFilter(hoverState: ContextMenuState, lazyState: LazyListState) {
}

/**
 * 水平滚动控制
 */
@Composable
fun LazyRowViewFilter(
    hoverState: ContextMenuState,
    leftVisible: Boolean,
    rightVisible: Boolean,
    onLeft: () -> Unit,
    onRight: () -> Unit
) {
}

/**
 * 预览器前景隐藏
 */
@Composable
fun PreviewerForegroundFilter(
    hoverState: ContextMenuState, previewerState: PagerScrollState
) {
}
