/*
 * Runs a color picker dialog as a suspend request. A starting color seeds the picker history, and
 * the dialog shows while loadingState is true. The first color emitted on resultFlow is returned.
 */
package app.selrevio

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.list.base.ColorPickerState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class ColorPickerDialogState {

    val loadingState = mutableStateOf(false)

    val resultFlow = MutableSharedFlow<Color?>()

    val history = ColorPickerState()

    suspend fun request(color: Color?): Color? {
        color?.let {
            // Seeds the picker with the color's ARGB value.
            history.applyState(color.toArgb().toLong())
        }
        loadingState.value = true
        val result = try {
            resultFlow.first()
        } finally {
            loadingState.value = false
        }
        // Alpha is forced to 1, so a translucent pick comes back opaque, and null stays null.
        return result?.copy(alpha = 1f)
    }

}
