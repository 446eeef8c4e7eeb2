/*
 * Shows a full-screen pager only while state.visible is true, with its alpha following
 * collapseFraction. Each page gets its own ZoomableViewState, and the page on screen hands its
 * state to the PreviewerState. Of the pair imageLoader returns, only the model is read here; the
 * size is not used. Models that are not a painter, a bitmap or an AnyComposable go to processor,
 * and imageLoading shows when the model is null or no renderer takes it.
 */
package com.jvziyaoyao.scale.image.previewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import com.jvziyaoyao.scale.image.viewer.AnyComposable
import com.jvziyaoyao.scale.image.viewer.ModelProcessor
import com.jvziyaoyao.scale.zoomable.pager.PagerGestureScope
import com.jvziyaoyao.scale.zoomable.previewer.PreviewerState
import com.jvziyaoyao.scale.zoomable.previewer.TransformLayerScope
import com.jvziyaoyao.scale.zoomable.zoomable.ZoomableViewState
import kotlinx.coroutines.launch

/**
 * Stand-in for the image viewer library (see PreviewerState): while state is open, a full-screen
 * pager over its pages. imageLoader gives each page's model (a painter, a bitmap or a model that
 * processor draws) and its size; imageLoading shows while the model is null.
 */
@Composable
fun ImagePreviewer(
    modifier: Modifier = Modifier,
    state: PreviewerState,
    detectGesture: PagerGestureScope = PagerGestureScope(),
    processor: ModelProcessor = ModelProcessor(),
    imageLoader: @Composable (Int) -> Pair<Any?, Size?>,
    imageLoading: @Composable () -> Unit = {},
    previewerLayer: TransformLayerScope = TransformLayerScope(),
) {
    if (!state.visible) return
    previewerLayer.previewerDecoration {
        Box(modifier = modifier.graphicsLayer { alpha = state.collapseFraction.value }) {
            previewerLayer.background()
            HorizontalPager(
                state = state.pagerState,
                modifier = Modifier.fillMaxSize(),
                key = { state.getKey(it) },
            ) { page ->
                val zoomState = remember { ZoomableViewState() }
                if (page == state.pagerState.currentPage) {
                    LaunchedEffect(zoomState) { state.zoomableViewState.value = zoomState }
                }
                ZoomablePage(zoomState, detectGesture) {
                    val model = imageLoader(page).first
                    when {
                        model == null -> imageLoading()
                        model is Painter -> Image(model, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                        model is ImageBitmap -> Image(model, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                        model is AnyComposable -> model.composable()
                        !processor.Deploy(model, zoomState) -> imageLoading()
                    }
                }
            }
            previewerLayer.foreground()
        }
    }
}

@Composable
private fun ZoomablePage(
    zoomState: ZoomableViewState,
    detectGesture: PagerGestureScope,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(detectGesture) {
                detectTapGestures(
                    onTap = { detectGesture.onTap() },
                    onDoubleTap = { if (!detectGesture.onDoubleTap()) scope.launch { zoomState.toggleScale() } },
                    onLongPress = { detectGesture.onLongPress() },
                )
            }
            .transformable(zoomState.transformableState, canPan = { zoomState.scale.floatValue > 1f })
            .graphicsLayer {
                scaleX = zoomState.scale.floatValue
                scaleY = zoomState.scale.floatValue
                translationX = zoomState.offsetX.floatValue
                translationY = zoomState.offsetY.floatValue
            },
        contentAlignment = Alignment.Center,
    ) { content() }
}
