/*
 * Emits a press followed at once by its release to a shared interaction source, so observers such
 * as indications see one complete press at the given offset.
 */
package app.note.sheet

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset

internal class PressInteractionEmitter(private val source: MutableInteractionSource) {
    suspend fun PressGestureScope.press(pressOffset: Offset) {
        val press = PressInteraction.Press(pressOffset)
        source.emit(press)
        // The release wraps the same press object, which lets collectors pair the two and end that
        // pressed state.
        source.emit(PressInteraction.Release(press))
    }
}
