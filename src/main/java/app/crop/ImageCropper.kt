package app.crop

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.CompletableDeferred

/** A crop frame's width to height, e.g. AspectRatio(1, 1) for a square. */
data class AspectRatio(val x: Int, val y: Int)

/** The outline of the crop frame. */
interface CropShape

object RectCropShape : CropShape

class CropperStyle(
    val backgroundColor: Color,
    val shapes: List<CropShape>,
    val aspectRatios: List<AspectRatio>,
)

fun createCropperStyle(
    backgroundColor: Color,
    shapes: List<CropShape> = listOf(RectCropShape),
    aspectRatios: List<AspectRatio> = listOf(AspectRatio(1, 1)),
): CropperStyle = CropperStyle(backgroundColor, shapes, aspectRatios)

val LocalCropperStyle = staticCompositionLocalOf { createCropperStyle(Color.Black) }

/**
 * One image being cropped: region is the kept part in image pixels, and done answers the crop
 * that is waiting for it.
 */
class CropState(val src: ImageBitmap) {
    var aspectRatio by mutableStateOf(AspectRatio(1, 1))
        private set
    var region by mutableStateOf(largestRegion(AspectRatio(1, 1)))

    internal val accepted = CompletableDeferred<Boolean>()

    /** Takes the style's first aspect ratio and resets the region to it. */
    fun applyStyle(style: CropperStyle) {
        setAspect(style.aspectRatios.firstOrNull() ?: aspectRatio)
    }

    /** The largest centred region of the ratio. */
    fun setAspect(ratio: AspectRatio) {
        aspectRatio = ratio
        region = largestRegion(ratio)
    }

    /** Moves the region by delta image pixels, keeping it inside the image. */
    fun moveBy(delta: Offset) {
        val left = (region.left + delta.x).coerceIn(0f, src.width - region.width)
        val top = (region.top + delta.y).coerceIn(0f, src.height - region.height)
        region = Rect(Offset(left, top), region.size)
    }

    fun done(accept: Boolean) {
        accepted.complete(accept)
    }

    private fun largestRegion(ratio: AspectRatio): Rect {
        val scale = minOf(src.width.toFloat() / ratio.x, src.height.toFloat() / ratio.y)
        val size = Size(ratio.x * scale, ratio.y * scale)
        return Rect(Offset((src.width - size.width) / 2, (src.height - size.height) / 2), size)
    }
}

/**
 * Shows cropState while crop waits for the user; crop returns the kept region, or null when the
 * user cancels.
 */
class ImageCropper {
    var cropState by mutableStateOf<CropState?>(null)
        private set

    suspend fun crop(bmp: ImageBitmap): ImageBitmap? {
        val state = CropState(bmp)
        cropState = state
        val accepted = try {
            state.accepted.await()
        } finally {
            cropState = null
        }
        if (!accepted) return null
        val region = state.region
        return Bitmap.createBitmap(
            bmp.asAndroidBitmap(),
            region.left.toInt(),
            region.top.toInt(),
            region.width.toInt().coerceAtLeast(1),
            region.height.toInt().coerceAtLeast(1),
        ).asImageBitmap()
    }
}

@Composable
fun rememberImageCropper(): ImageCropper = remember { ImageCropper() }
