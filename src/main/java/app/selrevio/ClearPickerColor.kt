/*
 * Sends null through the given picker's result flow.
 */
package app.selrevio

suspend fun ClearPickerColor(picker: ColorPickerDialogState) {
    picker.resultFlow.emit(null)
}
