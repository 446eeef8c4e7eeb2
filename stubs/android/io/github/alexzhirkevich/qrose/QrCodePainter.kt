// Stand-in for the QRose library, which no registry here serves: only the members the app calls.
// ZXing, which is served, encodes the code; the painter draws its dark modules in the given brush.
package io.github.alexzhirkevich.qrose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import io.github.alexzhirkevich.qrose.options.QrColors

@Composable
fun rememberQrCodePainter(data: String, colors: QrColors = QrColors()): Painter =
    remember(data, colors) { QrCodePainter(data, colors) }

class QrCodePainter(data: String, private val colors: QrColors) : Painter() {

    // One module per matrix cell, without the quiet zone: the caller's padding gives that.
    private val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 0))

    override val intrinsicSize: Size get() = Size.Unspecified

    override fun DrawScope.onDraw() {
        val cell = Size(size.width / matrix.width, size.height / matrix.height)
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            if (matrix[x, y]) drawRect(colors.dark.brush, Offset(x * cell.width, y * cell.height), cell)
        }
    }
}
