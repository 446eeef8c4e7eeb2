/*
 * Wraps an okio sink so that the first IOException goes to onException instead of being thrown,
 * and the wrapper is silent after that. Later writes throw their bytes away, and flush and close
 * return without reaching the delegate. Other exceptions still propagate.
 */
package app.sink

import java.io.IOException

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

open class FaultTolerantSink(delegate: Sink, val onException: (IOException) -> Unit) : ForwardingSink(delegate) {
    private var failed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Consuming the bytes keeps the Sink contract. For example, a 100-byte write after a
            // failure still removes 100 bytes from source.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun close() {
        if (failed) return
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        if (failed) return
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
