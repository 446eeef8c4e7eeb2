package app.list.base

import androidx.compose.runtime.Composable
import com.prileza.scale.image.sampling.b_2
import zoomable.gesture.ImageAnimationState
import imageviewer.imageViewerOf
import imageviewer.imageViewerStateOf

object DraftImageViewerSingletons {
    /**
     * Casts model to b_2 unchecked, so any other model type throws ClassCastException.
     */
    val `draftImageViewerLambda-1`: @Composable (model: Any, visualState: ImageAnimationState) -> Unit =
        { model, visualState ->
            imageViewerOf(model as b_2, imageViewerStateOf(visualState))
        }
}
