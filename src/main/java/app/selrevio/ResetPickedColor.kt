/*
 * Emits null through the picker's result flow, the same as ClearPickerColor.
 */
package app.selrevio

suspend fun ResetPickedColor(picker: ColorPickerDialogState) {
    picker.resultFlow.emit(null)
}
