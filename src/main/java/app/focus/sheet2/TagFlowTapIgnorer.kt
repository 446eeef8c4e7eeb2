/*
 * Provides a tap detector as an invoke operator on PointerInputScope, for use inside a
 * pointerInput block.
 */
package app.focus.sheet2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// Detects taps and does nothing with them.
object TagFlowTapIgnorer {
    private fun ignoreTap(offset: Offset) = Unit

    /**
     * detectTapGestures suspends until the pointer-input coroutine is cancelled.
     */
    suspend operator fun PointerInputScope.invoke() = detectTapGestures(onTap = ::ignoreTap)
}
