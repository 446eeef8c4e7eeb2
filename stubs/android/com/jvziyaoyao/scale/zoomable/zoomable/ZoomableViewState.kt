package com.jvziyaoyao.scale.zoomable.zoomable

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.TransformableState
import androidx.compose.runtime.mutableFloatStateOf

/**
 * Stand-in for the image viewer library (see PreviewerState): the zoom of the image on one page.
 * scale is 1 while the image fits; a pinch or a double tap changes it, moving the image by offsetX
 * and offsetY.
 */
class ZoomableViewState(val maxScale: Float = 4f) {

    val scale = mutableFloatStateOf(1f)

    val offsetX = mutableFloatStateOf(0f)

    val offsetY = mutableFloatStateOf(0f)

    val transformableState = TransformableState { zoom, pan, _ ->
        scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, maxScale)
        offsetX.floatValue = if (scale.floatValue == 1f) 0f else offsetX.floatValue + pan.x
        offsetY.floatValue = if (scale.floatValue == 1f) 0f else offsetY.floatValue + pan.y
    }

    /** Doubles the scale of a fitting image and brings a zoomed one back to fit. */
    suspend fun toggleScale() {
        if (scale.floatValue == 1f) animate(1f, 2f) { value, _ -> scale.floatValue = value } else reset()
    }

    suspend fun reset() {
        animate(scale.floatValue, 1f) { value, _ -> scale.floatValue = value }
        offsetX.floatValue = 0f
        offsetY.floatValue = 0f
    }
}
