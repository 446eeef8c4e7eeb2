package com.prileza.check.list.base

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object TapGestureHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Runs the tap detector with no callbacks, so taps are recognised here but trigger
        // nothing.
        detectTapGestures()
    }
}
