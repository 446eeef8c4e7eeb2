/*
 * Exposes the draft image viewer lambda as a public property, reusing the one instance held by
 * DraftImageViewerLambda1.
 */
package app.list.base

import androidx.compose.runtime.Composable
import com.jvziyaoyao.scale.zoomable.zoomable.ZoomableViewState

object DraftImageViewerSingletons {
    val `draftImageViewerLambda-1`: @Composable (model: Any, visualState: ZoomableViewState) -> Unit =
        DraftImageViewerLambda1.instance
}
