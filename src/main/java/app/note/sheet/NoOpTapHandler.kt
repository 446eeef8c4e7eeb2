package app.note.sheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Detects taps and ignores them.
 */
object NoOpTapHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Consuming taps here stops enclosing tap handlers from firing.
        detectTapGestures(onTap = { })
    }
}
