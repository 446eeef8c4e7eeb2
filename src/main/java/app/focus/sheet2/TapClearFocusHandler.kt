/*
 * Clears focus through the held focus manager whenever a tap is detected on the pointer input
 * scope.
 */
package app.focus.sheet2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class TapClearFocusHandler(
    val manager: FocusManager,
) {

    private fun clearFocusOnTap(manager: FocusManager, offset: Offset) {
        // Passing true forces the clear even when the focused node would otherwise refuse to
        // release focus.
        return manager.clearFocus(true)
    }

    suspend operator fun PointerInputScope.invoke() {
        return detectTapGestures(
            onTap = { clearFocusOnTap(manager, it) }
        )
    }

}
