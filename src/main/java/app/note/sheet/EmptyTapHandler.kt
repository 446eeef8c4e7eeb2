/*
 * Installs a tap detector with an empty callback, so taps in the pointer-input scope are detected
 * but cause no action.
 */
package app.note.sheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/** 点击不做任何处理。 */
internal object EmptyTapHandler {
    private val noOpTap: (Offset) -> Unit = {}

    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = noOpTap)
    }
}
