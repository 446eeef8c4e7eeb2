/*
 * Listens for taps on a pointer input scope and collapses the tag input by setting its expanded
 * flag to false.
 */
package app.note.sheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Hides the tag editor on tap.
 */
class TapDismissHandler(
    private val tagState: TagInputState,
) {
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { tagState.expanded.value = false })
    }
}
