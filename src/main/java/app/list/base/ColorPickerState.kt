/*
 * Holds an HSV colour choice as Compose state: hue in degrees, saturation and value in a 2D
 * offset, and alpha. toColor builds a Color from these fields, and applyState loads them back from
 * a Long colour.
 */
package app.list.base

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

class ColorPickerState {
    var hue by mutableStateOf(0f)
    var offset by mutableStateOf(Offset(0f, 0f))
    var alpha by mutableStateOf(1f)

    fun toColor(): Color {
        // Offset x maps to saturation and y maps inversely to value. For example, offset (0.25,
        // 0.1) gives s 0.25 and v 0.9.
        val s = offset.x.coerceIn(0f, 1f)
        val v = 1f - offset.y.coerceIn(0f, 1f)
        return Color.hsv(hue.coerceIn(0f, 360f), s, v, alpha)
    }

    fun applyState(color: Long) {
        colorToHsvOffset(color).apply {
            hue = first
            offset = second
            alpha = third
        }
    }
}
