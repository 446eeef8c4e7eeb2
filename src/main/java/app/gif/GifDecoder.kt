/*
 * Decodes GIF data for the image loader through android.graphics.Movie and wraps it in an animated
 * MovieDrawable. The factory checks the source bytes, and the decoder then prepares the source,
 * decodes a Movie, and applies bitmap config, repeat count, callbacks and transformation from the
 * request options. runInterruptible lets cancelling the coroutine interrupt the blocking decode.
 */
package app.gif

import android.graphics.Bitmap
import android.graphics.Movie
import bitmap.isHardware
import coil3.ImageLoader
import coil3.asImage
import coil3.decode.DecodeResult
import coil3.decode.DecodeUtils
import coil3.decode.Decoder
import coil3.decode.ImageSource
import app.fetch.SourceFetchResult
import coil3.gif.MovieDrawable
import coil3.gif.internal.UtilsKt
import coil3.request.Options
import coil3.request.allowRgb565
import coil3.request.bitmapConfig
import image.gif.prepareSource
import kotlinx.coroutines.runInterruptible

class GifDecoder(private val source: ImageSource, private val options: Options, private val copyToTemp: Boolean = true) : Decoder {

    class Factory(val enabled: Boolean = true) : Decoder.Factory {

        override fun create(result: SourceFetchResult, options: Options, imageLoader: ImageLoader): Decoder? {
            // Returning null leaves non-GIF data to other decoders.
            if (!DecodeUtils.isGif(result.source.source())) {
                return null
            }
            // The factory's enabled flag becomes copyToTemp for prepareSource.
            return GifDecoder(result.source, options, enabled)
        }
    }

    override suspend fun decode(): DecodeResult = runInterruptible {
        // use closes the prepared source once the stream is read; a null Movie, or one with zero
        // width or height, falls through to the error below.
        prepareSource(source, copyToTemp).use { Movie.decodeStream(it.source().inputStream()) }
            ?.takeIf { it.width() > 0 && it.height() > 0 }
            ?.let { movie ->
                DecodeResult(
                    MovieDrawable(
                        movie = movie,
                        config = when {
                            // Branches are checked in order: an opaque movie with allowRgb565 and
                            // a hardware config requested gets RGB_565. A hardware config
                            // otherwise becomes ARGB_8888, and any other requested config is kept.
                            movie.isOpaque && options.allowRgb565 -> Bitmap.Config.RGB_565
                            isHardware(options.bitmapConfig) -> Bitmap.Config.ARGB_8888
                            else -> options.bitmapConfig
                        },
                        scale = options.scale,
                    ).apply {
                        // A repeat count of -2 is not passed on to the drawable.
                        if (options.repeatCount != -2) {
                            setRepeatCount(options.repeatCount)
                        }

                        // Set the animation start and end callbacks.
                        val start = options.animationStart
                        val end = options.animationEnd
                        if (start != null || end != null) {
                            registerAnimationCallback(UtilsKt.c(start, end))
                        }

                        // Transform the result if necessary.
                        setAnimatedTransformation(options.transformation)
                    }.asImage(),
                    false,
                )
            }
            ?: error("Failed to decode GIF.")
    }
}
