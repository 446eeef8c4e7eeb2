/*
 * Image helpers for two flows. compressImage decodes bytes, rotates them by the EXIF tag through
 * rotate, fits them within maxSize via computeFitSize, then re-encodes them as JPEG and logs the
 * size change. rememberSamplingDecoder reloads bytes and an EXIF-derived rotation off the main
 * thread into remembered state whenever source changes, then passes them to b.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.graphics.scale
import androidx.exifinterface.media.ExifInterface
import com.prileza.scale.image.sampling.a
import com.prileza.scale.image.sampling.b
import com.prileza.scale.image.sampling.b_2
import app.request.i_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rd.g1_2
import app.list.base.logMessage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

fun i_2.a_2.identity(): i_2.a_2 = this

fun readFileBytes(path: g1_2): ByteArray? {
    return readBytes(path)
}

/**
 * Returns null only when decoding fails.
 */
fun compressImage(bytes: ByteArray, maxSize: Int = 2048, quality: Int = 60): ByteArray? {
        val original = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null

        // 读取EXIF旋转信息
        val inputStream = ByteArrayInputStream(bytes)
        // EXIF is read from a second stream over the same bytes, since BitmapFactory does not
        // apply orientation. Flip and transpose tags fall to else and stay unrotated.
        val exif = ExifInterface(inputStream)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        // 根据EXIF信息旋转图片
        val rotated = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotate(original, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotate(original, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotate(original, 270)
            else -> original
        }

        // 计算等比例缩放后的尺寸
        val (newWidth, newHeight) = computeFitSize(rotated.width, rotated.height, maxSize)
        // Taken after rotation, so a 4000x3000 photo tagged ROTATE_90 logs as (3000,4000).
        val width = rotated.width
        val height = rotated.height

        // 缩放图片
        val scaledBitmap = rotated.scale(newWidth, newHeight)

        // 压缩图片
        val compressedStream = ByteArrayOutputStream().apply {
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, this)
        }
        val compressedStreamByteArray = compressedStream.toByteArray()
        logMessage("imageCompress " + bytes.size.formatFileSize() +
                " (${width},${height})x${quality}% -> (${newWidth},${newHeight}) = " +
                compressedStreamByteArray.size.formatFileSize())
        return compressedStreamByteArray
}

@Composable
fun rememberSamplingDecoder(source: g1_2?): Pair<b_2?, Exception?> {
    // Holds the bytes and rotation pair, and stays null while source is null.
    val sourceBitmapBytesRotationResult =
        remember { mutableStateOf<Pair<ByteArray?, b_2.a_2?>?>(null) }
    // A new source cancels the running load, and the previous pair stays shown until the new one
    // is assigned.
    LaunchedEffect(source) {
        if (source != null)
            sourceBitmapBytesRotationResult.value = withContext(Dispatchers.IO) {
                // The EXIF read uses source's string form as the path, while the bytes come
                // through readFileBytes.
                val file = File(source.toString())
                val exifInterface = ExifInterface(file)
                val rotation = a(exifInterface)
                val bytesByteArray = readFileBytes(source)
                Pair(bytesByteArray, rotation)
            }
        else
            sourceBitmapBytesRotationResult.value = null
    }
    val sourceBitmapBytesRotation = sourceBitmapBytesRotationResult.value
    val sourceBitmapBytes = sourceBitmapBytesRotation?.first
    // b is called on every composition, with null bytes and ROTATION_0 until loading completes.
    val sourceRotation = sourceBitmapBytesRotation?.second ?: b_2.a_2.ROTATION_0
    // 返回采样解码器
    return b(sourceBitmapBytes, sourceRotation)
}

fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
    // Zero returns the same instance rather than a copy.
    if (degrees == 0) return bitmap

    val matrix = Matrix()
    matrix.postRotate(degrees.toFloat())

    // filter smooths resampled pixels, and a 90 or 270 rotation swaps width and height.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
