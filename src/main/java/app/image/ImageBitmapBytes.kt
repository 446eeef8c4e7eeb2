package app.image

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import java.io.ByteArrayOutputStream

/**
 * Encodes the image in the given format at full quality.
 */
fun ImageBitmap.toByteArray(format: Bitmap.CompressFormat): ByteArray {
    val out = ByteArrayOutputStream()
    asAndroidBitmap().compress(format, 100, out)
    return out.toByteArray()
}
