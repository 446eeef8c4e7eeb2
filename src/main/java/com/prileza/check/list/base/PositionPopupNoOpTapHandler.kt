package com.prileza.check.list.base

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.PositionPopupNoOpTapHandler() {
    // This keeps listening until the pointer input is cancelled, so taps stop here instead of
    // reaching other handlers.
    detectTapGestures(onTap = { offset ->
        // Taps are consumed without any action
    })
}
