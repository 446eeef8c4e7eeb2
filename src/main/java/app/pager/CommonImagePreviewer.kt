package app.pager

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Full-screen pager over the state's images while it is visible. A tap toggles hidePreview, which
 * content (drawn over the images) uses to hide its bars; back, or a drag of 100dp in the state's
 * direction, closes it.
 */
@Composable
fun CommonImagePreviewer(
    state: PagerScrollState,
    loader: @Composable (Int) -> Painter,
    content: @Composable (hidePreview: Boolean) -> Unit,
) {
    if (!state.visible.value) return
    val hidePreview = remember { mutableStateOf(false) }
    val dragged = remember { mutableFloatStateOf(0f) }
    BackHandler { state.scope.launch { state.close() } }
    val pagerState = rememberPagerState(initialPage = state.page.intValue) { state.listSize() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { alpha = state.collapseFraction.floatValue }
            .background(Color.Black)
            .pointerInput(state) {
                detectVerticalDragGestures(
                    onDragStart = { dragged.floatValue = 0f },
                    onDragEnd = {
                        val distance =
                            if (state.direction == PagerDirection.Down) dragged.floatValue else -dragged.floatValue
                        if (distance > 100.dp.toPx()) state.scope.launch { state.close() }
                    },
                ) { _, dragAmount -> dragged.floatValue += dragAmount }
            }
    ) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { index ->
            Image(
                painter = loader(index),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) { detectTapGestures { hidePreview.value = !hidePreview.value } },
                contentScale = ContentScale.Fit,
            )
        }
        content(hidePreview.value)
    }
}
