/*
 * Holds the mutable render state of one block: whether it is in bounds, its sample size, draw
 * offset and size, source slice rectangle and an optional bitmap, which is reached only through
 * the accessors below.
 */
package render.sampling

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * Because bitmap is a constructor property, it counts in equals and hashCode, and copy() shares
 * the same bitmap reference.
 */
public data class RenderBlock(
  public var inBound: Boolean = false,
  public var inSampleSize: Int = 1,
  public var renderOffset: IntOffset = IntOffset.Zero,
  public var renderSize: IntSize = IntSize.Zero,
  public var sliceRect: Rect = Rect(Offset.Zero, Size.Zero),
  private var bitmap: ImageBitmap? = null
) {
  public fun getBitmap(): ImageBitmap? = bitmap

  // Only a non-null bitmap can be set; use clearBitmap() to release it
  public fun setBitmap(bitmap: ImageBitmap) {
    this.bitmap = bitmap
  }

  public fun clearBitmap() {
    this.bitmap = null
  }
}
