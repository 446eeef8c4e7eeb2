/*
 * Suspends inside a pointer input block, running tap detection without any tap callbacks.
 */
package app.check.glance

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

object TapGestureHandler {
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures()
    }
}
