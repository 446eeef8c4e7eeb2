package com.jvziyaoyao.scale.image.viewer

import androidx.compose.runtime.Composable
import com.jvziyaoyao.scale.zoomable.zoomable.ZoomableViewState
import kotlin.reflect.KClass

/**
 * Stand-in for the image viewer library (see PreviewerState): draws the image models that are no
 * painter, each with the renderer given for its class.
 */
class ModelProcessor(
    vararg processors: Pair<KClass<out Any>, @Composable (Any, ZoomableViewState) -> Unit>,
) {
    private val processors = processors.toList()

    /** Draws model with its renderer; false when no renderer takes its class. */
    @Composable
    fun Deploy(model: Any, state: ZoomableViewState): Boolean {
        val renderer = processors.firstOrNull { it.first.isInstance(model) }?.second ?: return false
        renderer(model, state)
        return true
    }
}

/** An image model that is drawn by its own composable, such as a placeholder for a missing file. */
class AnyComposable(val composable: @Composable () -> Unit)
