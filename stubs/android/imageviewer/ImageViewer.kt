package imageviewer

import androidx.compose.runtime.Composable
import com.jvziyaoyao.scale.zoomable.zoomable.ZoomableViewState
import com.prileza.scale.image.sampling.b_2

/**
 * Stand-in for the image viewer library's sampling canvas (its sampling decoder module is not
 * served): draws a sampling decoder's model in the zoom of its page. No such model is made here,
 * so it draws nothing.
 */
class ImageViewerState(val zoom: ZoomableViewState)

fun imageViewerStateOf(state: ZoomableViewState): ImageViewerState = ImageViewerState(state)

@Composable
fun imageViewerOf(model: b_2, visualState: ImageViewerState) {
}
