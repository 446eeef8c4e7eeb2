/*
 * Works like the draft viewer lambda: one stored composable that casts the model and passes a
 * wrapped view state to imageViewerOf.
 */
package app.list.base

import androidx.compose.runtime.Composable
import com.prileza.scale.image.sampling.b_2
import com.jvziyaoyao.scale.zoomable.zoomable.ZoomableViewState
import imageviewer.imageViewerOf
import imageviewer.imageViewerStateOf

internal object ImageViewerLambda1 {
    val instance: @Composable (Any, ZoomableViewState) -> Unit = { model, visualState ->
        drawViewer(model, visualState)
    }

    @Composable
    private fun drawViewer(model: Any, visualState: ZoomableViewState) {
        // Passing an object of any type other than b_2 throws here.
        imageViewerOf(
            model = model as b_2,
            visualState = imageViewerStateOf(visualState),
        )
    }
}
