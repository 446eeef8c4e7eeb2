/*
 * Converts text to QR code images and back with ZXing. encodeQrCode draws a black-on-white
 * ARGB_8888 bitmap of the requested size and returns null if any step throws. decodeQrCode copies
 * a bitmap's pixels into a luminance source and binarizes it. A multi-format reader then searches
 * the result, so other barcode types besides QR can also be decoded.
 */
package app.util

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.EnumMap

object QrCodeGenerator {

    fun encodeQrCode(content: String, width: Int, height: Int): Bitmap? {
        return try {
            val writer = QRCodeWriter()
            // 配置参数
            val hints: MutableMap<EncodeHintType, Any> = EnumMap(EncodeHintType::class.java)
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            // Level L recovers roughly 7% of damaged codewords and leaves the most room for data.
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L
            // The matrix is at least width by height, and only that top-left region is copied
            // below; empty content or negative sizes throw and end up as null.
            val bitMatrix: BitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            // Pixels are stored row-major: (x, y) is at index y * width + x, so (3, 2) in a
            // 100-wide image is index 203.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and all other pixels opaque white, both
                        // as packed ARGB ints.
                        pixels[y * width + x] = 0xff000000.toInt()
                    } else {
                        pixels[y * width + x] = 0xffffffff.toInt()
                    }
                }
            }

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun decodeQrCode(bitmap: Bitmap): String? {
        // One int per pixel: a 1000x1000 bitmap needs 4 MB here.
        val intArray = IntArray(bitmap.width * bitmap.height)
        //copy pixel data from the Bitmap into the 'intArray' array
        bitmap.getPixels(intArray, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source: RGBLuminanceSource = RGBLuminanceSource(bitmap.width, bitmap.height, intArray)
        // HybridBinarizer picks a threshold for each block, which handles uneven lighting better
        // than one global threshold.
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
        val reader = MultiFormatReader()
        // Returns null when the reader throws a ReaderException; other exceptions still propagate.
        return try {
            // Failures to find a code, checksum errors and format errors all derive from
            // ReaderException.
            reader.decode(binaryBitmap).text
        } catch (e: ReaderException) {
            e.printStackTrace()
            null
        }
    }

}
