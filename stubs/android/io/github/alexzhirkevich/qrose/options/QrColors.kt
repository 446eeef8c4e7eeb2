// Stand-in for the QRose library's colour options (see QrCodePainter.kt): a solid brush for the
// dark modules.
package io.github.alexzhirkevich.qrose.options

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

data class QrBrush(val brush: Brush) {
    companion object
}

fun QrBrush.Companion.solid(color: Color): QrBrush = QrBrush(SolidColor(color))

data class QrColors(val dark: QrBrush = QrBrush.solid(Color.Black))
