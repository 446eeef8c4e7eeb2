/*
 * Helpers that turn EXIF data, raw image bytes and Compose geometry into the types the sampling
 * decoder uses.
 */
package com.prileza.scale.image.sampling

import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import androidx.exifinterface.media.ExifInterface
import com.prileza.scale.image.sampling.AlarmEditState.Rotation
import render.FontSize
import render.RegionDecoderImpl
import java.io.IOException

/**
 * A missing or unrecognised orientation maps to ROTATION_0, and so do the flipped and transposed
 * ones.
 */
fun ExifInterface.toRotation() = when (getAttributeInt(
    ExifInterface.TAG_ORIENTATION,
    ExifInterface.ORIENTATION_NORMAL
)) {
    ExifInterface.ORIENTATION_ROTATE_270 -> Rotation.ROTATION_270
    ExifInterface.ORIENTATION_ROTATE_180 -> Rotation.ROTATION_180
    ExifInterface.ORIENTATION_ROTATE_90 -> Rotation.ROTATION_90
    else -> Rotation.ROTATION_0
}

@Throws(IOException::class)
fun newRegionDecoder(bs: ByteArray?): FontSize? {
    if (bs == null) return null

    // Decodes the whole array, from offset 0 to bs.size. Unreadable image data surfaces as the
    // declared IOException.
    val decoder = BitmapRegionDecoder.newInstance(bs, 0, bs.size, false)
    val fontSize = RegionDecoderImpl(decoder)

    return fontSize
}

/**
 * Each edge is truncated toward zero, so left 10.7 becomes 10 and right -0.5 becomes 0.
 */
fun androidx.compose.ui.geometry.Rect.toAndroidRect() = Rect(
    left.toInt(),
    top.toInt(),
    right.toInt(),
    bottom.toInt()
)
