/*
 * Emits the picker's history, converted with toColor, through its result flow.
 */
package app.selrevio

suspend fun SyncPickerColor(picker: ColorPickerDialogState) {
    picker.resultFlow.emit(picker.history.toColor())
}
