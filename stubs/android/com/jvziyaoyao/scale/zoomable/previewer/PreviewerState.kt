/*
 * Stand-in for the image viewer library com.jvziyaoyao.scale (image-viewer, zoomable-view), whose
 * names the first commit calls through obfuscated aliases. The registry serves the library only as
 * a JVM build compiled for Java 21 against Compose 1.9, which this Java 17 build on Compose 1.7
 * can't load. It keeps the members the app calls: a full-screen pager of images that opens at a
 * page, zooms by pinch and double tap, and closes.
 */
package com.jvziyaoyao.scale.zoomable.previewer

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import com.jvziyaoyao.scale.zoomable.zoomable.ZoomableViewState
import kotlinx.coroutines.CoroutineScope

/** Which vertical drag closes the previewer. */
enum class VerticalDragType { None, Down, UpAndDown }

/**
 * The previewer over pageCount images, each known by getKey. It is shown from open(page) until
 * close(); collapseFraction runs from 0 (closed) to 1 (open) meanwhile.
 */
class PreviewerState(
    val scope: CoroutineScope,
    val verticalDragType: VerticalDragType = VerticalDragType.None,
    val pageCount: () -> Int,
    val getKey: (Int) -> Any = { it },
) {
    val pagerState = PagerState(pageCount = pageCount)

    /** The zoom of the page on screen. */
    val zoomableViewState = mutableStateOf<ZoomableViewState?>(null)

    val collapseFraction = Animatable(0f)

    var visible by mutableStateOf(false)
        private set

    /** Where an opening or closing animation goes, null while none runs. */
    var visibleTarget by mutableStateOf<Boolean?>(null)
        private set

    val animating get() = visibleTarget != null

    val canOpen get() = !visible && !animating

    val canClose get() = visible && !animating

    suspend fun open(index: Int = 0) {
        visibleTarget = true
        // The pager is laid out only once the previewer shows, so the page is taken then.
        pagerState.requestScrollToPage(index)
        visible = true
        collapseFraction.animateTo(1f)
        visibleTarget = null
    }

    suspend fun close() {
        visibleTarget = false
        collapseFraction.animateTo(0f)
        visible = false
        zoomableViewState.value?.reset()
        visibleTarget = null
    }
}

@Composable
fun rememberPreviewerState(
    scope: CoroutineScope = rememberCoroutineScope(),
    verticalDragType: VerticalDragType = VerticalDragType.None,
    pageCount: () -> Int,
    getKey: (Int) -> Any = { it },
): PreviewerState = remember { PreviewerState(scope, verticalDragType, pageCount, getKey) }

/** The size of a thumbnail's image, that the previewer opens from. */
class TransformItemState(val intrinsicSize: Size?)

@Composable
fun rememberTransformItemState(intrinsicSize: Size? = null): TransformItemState =
    remember(intrinsicSize) { TransformItemState(intrinsicSize) }

/** A thumbnail under key that opens in previewerState; it stays drawn under the previewer. */
@Composable
fun TransformItemView(
    key: Any,
    itemState: TransformItemState,
    previewerState: PreviewerState,
    content: @Composable BoxScope.(Any) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) { content(key) }
}

/**
 * The layers of an open previewer: previewerDecoration wraps the whole of it, background lies
 * under the images and foreground over them.
 */
class TransformLayerScope(
    var previewerDecoration: @Composable (innerBox: @Composable () -> Unit) -> Unit = { it() },
    var background: @Composable () -> Unit = {},
    var foreground: @Composable () -> Unit = {},
)
