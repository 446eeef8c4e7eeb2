package app.list.base

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Splits an ARGB color into the color picker's hue, its (saturation, 1 - brightness) offset and
 * its alpha, the inverse of ColorPickerState.toColor.
 */
fun colorToHsvOffset(color: Long): Triple<Float, Offset, Float> {
    val argb = Color(color).toArgb()
    val hsv = FloatArray(3)
    android.graphics.Color.colorToHSV(argb, hsv)
    val alpha = ((argb ushr 24) and 0xFF) / 255f
    return Triple(hsv[0], Offset(hsv[1], 1f - hsv[2]), alpha)
}
