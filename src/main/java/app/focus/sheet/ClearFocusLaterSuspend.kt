package app.focus.sheet

/**
 * Sends null on the state's result channel: the sheet closes without a save.
 */
internal suspend fun ClearFocusLaterSuspend(state: FocusCreateState) {
    state.resultChannel.emit(null)
}
