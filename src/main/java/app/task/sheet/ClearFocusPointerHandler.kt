/*
 * Clears focus from the held FocusManager whenever a tap is detected. Callers invoke it as an
 * extension inside a PointerInputScope, and it suspends while detectTapGestures keeps listening.
 */
package app.task.sheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ClearFocusPointerHandler(
    private val focusManager: FocusManager,
) {
    private fun clearFocusOnTap(
        manager: FocusManager,
        offset: Offset
    ) {
        // Passing true forces focus to clear even where the focused node would otherwise keep it.
        manager.clearFocus(true)
    }

    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { offset ->
                clearFocusOnTap(focusManager, offset)
            }
        )
    }
}
