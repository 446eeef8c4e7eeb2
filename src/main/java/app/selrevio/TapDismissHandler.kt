/*
 * Pointer-input handler that detects taps but passes them to an empty callback.
 */
package app.selrevio

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object TapDismissHandler : PointerInputEventHandler {

    private fun onTapIgnored(offset: Offset) {}

    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps waiting for gestures until it is cancelled, so every tap reaches
        // onTapIgnored.
        detectTapGestures(onTap = ::onTapIgnored)
    }

}
