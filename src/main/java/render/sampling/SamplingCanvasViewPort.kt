/*
 * Immutable value pairing a scale factor with the visible rectangle, compared by value as a data
 * class.
 */
package render.sampling

import androidx.compose.ui.geometry.Rect

public data class SamplingCanvasViewPort(
  public val scale: Float,
  public val visualRect: Rect
)
