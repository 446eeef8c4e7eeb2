/*
 * Holds a single composable lambda that shows a zoomable image viewer for a model, wrapping the
 * given view state for imageViewerOf.
 */
package app.list.base

import androidx.compose.runtime.Composable
import com.prileza.scale.image.sampling.b_2
import com.jvziyaoyao.scale.zoomable.zoomable.ZoomableViewState
import imageviewer.imageViewerOf
import imageviewer.imageViewerStateOf

internal object DraftImageViewerLambda1 {
    val instance: @Composable (model: Any, visualState: ZoomableViewState) -> Unit =
        { model, visualState ->
            drawViewer(model, visualState)
        }

    @Composable
    private fun drawViewer(model: Any, visualState: ZoomableViewState) {
        // The model must be a b_2; anything else throws ClassCastException.
        imageViewerOf(
            model = model as b_2,
            visualState = imageViewerStateOf(visualState),
        )
    }
}
