package app.util

import android.graphics.Bitmap
import d1.c_2
import d1.k_2
import d1.o_2
import d1.q_2
import e2.b_2
import f2.f_2
import j1.m_2
import java.util.EnumMap

object QrCodeGenerator {

    fun encodeQrCode(content: String, width: Int, height: Int): Bitmap? {
        // Any failure while encoding or drawing returns null instead of throwing.
        return try {
            val writer = b_2()
            // 配置参数
            val hints: MutableMap<d1.g, Any> = EnumMap(d1.g::class.java)
            // UTF-8 lets non-ASCII content encode correctly.
            hints[d1.g.CHARACTER_SET] = "UTF-8"
            // Level L has the lowest error correction, so more content fits per module.
            hints[d1.g.ERROR_CORRECTION] = f_2.L
            val bitMatrix: j1.b_2 = writer.a(content, d1.a_2.QR_CODE, width, height, hints)
            // Pixels are row-major: with width 200, pixel (3, 2) is at index 2 * 200 + 3 = 403.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (bitMatrix.g(x, y)) {
                        // Set modules become opaque black and all others opaque white.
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
        val intArray = IntArray(bitmap.width * bitmap.height)
        //copy pixel data from the Bitmap into the 'intArray' array
        bitmap.getPixels(intArray, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source: o_2 = o_2(bitmap.width, bitmap.height, intArray)
        val binaryBitmap = c_2(m_2(source))
        val reader = k_2()
        // Returns null when the reader throws q_2; other exceptions still propagate.
        return try {
            reader.c(binaryBitmap).g()
        } catch (e: q_2) {
            e.printStackTrace()
            null
        }
    }

}
