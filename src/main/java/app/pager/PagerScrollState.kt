package app.pager

import androidx.compose.runtime.Composable
import com.jvziyaoyao.scale.zoomable.previewer.PreviewerState
import com.jvziyaoyao.scale.zoomable.previewer.VerticalDragType
import com.jvziyaoyao.scale.zoomable.previewer.rememberPreviewerState
import kotlinx.coroutines.CoroutineScope

/**
 * The image previewer's state and its drag direction, under the names the pages use.
 */
typealias PagerScrollState = PreviewerState

typealias PagerDirection = VerticalDragType

/**
 * The images are read through listSize and listItem at call time, so items added to the caller's
 * list later are seen.
 */
@Composable
fun rememberPagerScrollState(
    coroutineScope: CoroutineScope,
    direction: PagerDirection,
    listSize: () -> Int,
    listItem: (Int) -> Any,
): PagerScrollState = rememberPreviewerState(coroutineScope, direction, listSize, listItem)

/** Opens the previewer at page; page must be below listSize(). */
suspend fun PagerScrollState.scrollToPage(page: Int = 0) = open(page)
