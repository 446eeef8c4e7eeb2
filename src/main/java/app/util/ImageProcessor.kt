package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

/** Makes a picked image fit for storing, as compressImage does for the other pickers. */
object ImageProcessor {
    /** Fits the image into 2048 px at JPEG quality 60; bytes that are no image stay as they are. */
    fun process(bytes: ByteArray): ByteArray {
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return bytes
        val scale = minOf(1f, 2048f / maxOf(bitmap.width, bitmap.height))
        val fitted = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else bitmap
        return ByteArrayOutputStream().also { fitted.compress(Bitmap.CompressFormat.JPEG, 60, it) }.toByteArray()
    }
}
