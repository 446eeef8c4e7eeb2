package image.gif

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ForwardingSource
import okio.Source

/** Rewrites the frame delay of GIF graphic control blocks to 10 when it is below 2. */
internal class GifControlBlockStripper(delegate: Source) : ForwardingSource(delegate) {

    private val buffer = Buffer()

    /**
     * Returns the buffer index where the marker starts, or -1 when it is not in the buffer.
     */
    private fun seekMarker(marker: ByteString): Long {
        var position = 0L - 1L // seek to 0th index
        do {
            // Each pass starts one byte after the previous candidate.
            position = buffer.indexOf(marker[0], position + 1L) // seek first byte
            if (position == -1L) {
                break
            }
            // are there sufficient characters?
            if (!requireBytes(marker.size.toLong())) {
                continue
            }
            // is this the marker ?
            if (buffer.rangeEquals(position, marker)) {
                break
            }
        } while (true)
        return position
    }

    /** Returns true when [byteCount] or more are available to read. */
    private fun requireBytes(byteCount: Long): Boolean {
        if (buffer.size >= byteCount) return true
        val missing = byteCount - buffer.size
        // Pulls only the missing bytes; false when upstream returns fewer.
        return super.read(buffer, missing) == missing
    }

    /** Copies up to [byteCount] bytes from [buffer] to [sink]. */
    fun copyFromBuffer(sink: Buffer, byteCount: Long): Long {
        val bytes = buffer.read(sink, byteCount)
        return bytes.coerceAtLeast(0L)
    }

    /** Reads from upstream, rewriting short frame delays, and returns the number of bytes written to [sink] or -1. */
    override fun read(sink: Buffer, byteCount: Long): Long {
        requireBytes(byteCount)
        // An empty buffer means upstream is exhausted, so -1 signals end of stream unless zero
        // bytes were asked for.
        if (buffer.size == 0L) return if (byteCount == 0L) 0L else -1L

        var totalBytes = 0L

        while (true) {
            val position = seekMarker(graphicControlMarker)
            if (position == -1L) break
            // Copies everything through the marker unchanged, so buffer[0] is now the packed byte
            // after it.
            totalBytes += copyFromBuffer(sink, position + headerLength)
            if (requireBytes(5)) {
                // Indexes 1 and 2 hold the little-endian delay and index 4 must be the zero block
                // terminator, e.g. 01 00 gives delay 1, which becomes 0A 00.
                val blockTerminator = buffer[4].toInt()
                val delayHigh = buffer[2].toInt()
                val delayLow = buffer[1].toInt()
                if (blockTerminator == 0 && ((delayHigh and 0xFF) shl 8) or (delayLow and 0xFF) < 2) {
                    sink.writeByte(buffer[0].toInt())
                    sink.writeByte(maxLength)
                    sink.writeByte(0)
                    // Drops the packed byte and both delay bytes already written; the transparent
                    // index and terminator stay for a later copy.
                    buffer.skip(headerLength - 1L)
                }
            }
        }

        // Copies the tail after the last marker up to the requested count.
        if (totalBytes < byteCount) {
            totalBytes += copyFromBuffer(sink, byteCount - totalBytes)
        }

        return if (totalBytes != 0L) totalBytes else -1L
    }

    companion object {
        /** The frame delay written in place of one that is too short. */
        private const val maxLength = 10

        /** The number of bytes of the marker. */
        private const val headerLength = 4

        /** Frame delays below this value are rewritten. */
        private const val flagLength = 2

        /** Pattern to seek */
        private val graphicControlMarker = "0021F904".decodeHex()
    }
}
