package app.note.sheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/** 双击、长按与点击均不做任何处理。*/
internal object NoOpTapHandler {
    private val onDoubleTapNoop: (Offset) -> Unit = {}
    private val onLongPressNoop: (Offset) -> Unit = {}
    private val onTapNoop: (Offset) -> Unit = {}

    suspend operator fun invoke(scope: PointerInputScope) {
        // Because onDoubleTap is supplied, single taps wait for the double-tap timeout; all three
        // gestures are consumed here without effect.
        scope.detectTapGestures(
            onDoubleTap = onDoubleTapNoop,
            onLongPress = onLongPressNoop,
            onTap = onTapNoop,
        )
    }
}
