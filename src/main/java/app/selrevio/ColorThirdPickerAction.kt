/*
 * Clears focus, then lets the user pick a new background color.
 */
package app.selrevio

import androidx.compose.ui.focus.FocusManager

class ColorThirdPickerAction(
    private val manager: FocusManager,
    private val picker: ColorPickerDialogState,
    private val state: ColorCreateState,
) {
    suspend fun pick() {
        manager.clearFocus()
        // The dialog opens on the current color; a null reply leaves it unchanged.
        picker.request(state.backgroundState.value)?.let { state.backgroundState.value = it }
    }
}
