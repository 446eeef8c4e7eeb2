package app.note.sheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Hides the tag editor on tap.
 */
class TapDismissHandler(
    private val tagState: TagInputState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // This suspends while the pointer input is active, so every tap hides the tag editor.
        detectTapGestures(onTap = { hideTagEditor(tagState) })
    }
}
