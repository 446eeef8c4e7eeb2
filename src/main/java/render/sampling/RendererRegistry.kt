/*
 * Pairs the SamplingDecoder class with a composable that takes any value and an animation state
 * but draws nothing.
 */
package render.sampling

import androidx.compose.runtime.Composable
import com.prileza.scale.image.sampling.SamplingDecoder
import kotlin.reflect.KClass
import zoomable.gesture.ImageAnimationState

public val renderers: Pair<KClass<out Any>, @Composable (Any, ImageAnimationState) -> Unit> =
  SamplingDecoder::class to @Composable { _: Any, _: ImageAnimationState -> }
