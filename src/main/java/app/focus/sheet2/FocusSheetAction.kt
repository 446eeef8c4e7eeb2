package app.focus.sheet2

/**
 * The choice made on the sheet shown when a pomodoro phase ends.
 */
enum class FocusSheetAction {
    Continue,
    Rest,
    Exit,
}
