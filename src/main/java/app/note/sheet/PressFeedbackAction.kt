/*
 * Replays a complete tap on an interaction source, so anything collecting its interactions sees a
 * press begin and end at once.
 */
package app.note.sheet

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset

/**
 * 发出按压反馈动作：依次发出 Press 与对应的 Release。
 */
internal class PressFeedbackAction(private val source: MutableInteractionSource) {
    suspend operator fun invoke(scope: PressGestureScope, pressOffset: Offset) {
        val press = PressInteraction.Press(pressOffset)
        source.emit(press)
        // The Release wraps the same Press instance, which lets collectors match it to the press
        // it ends.
        source.emit(PressInteraction.Release(press))
    }
}
