/*
 * Runs Compose tap detection inside a pointer-input block with no callbacks, so taps trigger
 * nothing.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

object TapGestureHandler {
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures()
    }
}
