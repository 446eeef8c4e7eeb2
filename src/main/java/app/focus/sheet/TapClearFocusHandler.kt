/*
 * Clears focus whenever a tap is detected.
 */
package app.focus.sheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TapClearFocusHandler(
    private val focusManager: FocusManager,
) {
    /**
     * Extension on PointerInputScope so it runs inside a pointerInput block; the tap offset is
     * ignored.
     */
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { offset -> focusManager.clearFocus() })
    }
}
