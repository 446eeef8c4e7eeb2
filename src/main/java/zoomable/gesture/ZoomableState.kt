/*
 * Creates and remembers an ImageAnimationState for Compose, kept across configuration changes
 * through its Saver. Whenever a non-null size arrives, it is pushed into the state and
 * initialization is awaited in a coroutine.
 */
package zoomable.gesture

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.geometry.Size
import kotlinx.coroutines.launch

const val MIN_SCALE = 0f
const val MIN_ROTATION = 0f
const val DEFAULT_SCALE = 1f
const val MIN_PAN = 0f
const val MIDDLE_SCALE = 0.5f
const val MAX_SCALE = 4f
const val DEFAULT_ANIMATION_DURATION = 200

/**
 * Bounds are inclusive: 4f passes for [0, 4], 5f throws IllegalArgumentException, and NaN always
 * fails.
 */
internal fun Float.requireInRange(min: Float, max: Float, name: String = "value") {
    require(min <= this && this <= max) {
        "$name must be in range [$min, $max], but was $this"
    }
}

fun createZoomableState(
    maxScale: Float,
    animationSpec: AnimationSpec<Float>?,
) = ImageAnimationState(maxScale, animationSpec = animationSpec)

@Composable
fun rememberZoomableState(
    size: Size? = null,
    maxScale: Float = MAX_SCALE,
    animationSpec: AnimationSpec<Float>? = null,
): ImageAnimationState {

    val scope = rememberCoroutineScope()
    // maxScale and animationSpec only take effect when init runs, not on later recompositions.
    val state = rememberSaveable(
        saver = ImageAnimationState.Saver(),
        init = { createZoomableState(maxScale, animationSpec) },
    )
    // Keyed on size, so each new size restarts the effect, and null skips it.
    LaunchedEffect(size) {
        size?.let { s ->
            state.updateSize(s)
            scope.launch {
                state.awaitInitialization()
            }
        }
    }
    return state
}
