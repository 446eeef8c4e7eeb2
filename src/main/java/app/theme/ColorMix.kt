package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Weighted average of the colors, channel by channel; each weight is relative to the sum of all
 * weights.
 */
fun mixColors(colors: List<Pair<Color, Float>>): Color {
    val total = colors.sumOf { it.second.toDouble() }.toFloat()
    if (total <= 0f) return Color.Transparent
    var red = 0f
    var green = 0f
    var blue = 0f
    var alpha = 0f
    for ((color, weight) in colors) {
        red += color.red * weight
        green += color.green * weight
        blue += color.blue * weight
        alpha += color.alpha * weight
    }
    return Color(red / total, green / total, blue / total, alpha / total)
}

fun mixColors(colors: Map<Color, Float>): Color = mixColors(colors.toList())

/** Whether text over color reads better in white than in black. */
fun isDarkColor(color: Color): Boolean = color.luminance() < 0.5f
