package com.prileza.check.list.page.alarm

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Consumes taps without doing anything with them
val TapDetectorHandler: suspend PointerInputScope.() -> Unit = {
    // The trailing lambda is onTap, and offset is ignored.
    detectTapGestures { offset -> }
}
