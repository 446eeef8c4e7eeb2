package app.focus.sheet

internal suspend fun EmitEnabledSuspend(state: FocusCreateState) {
    // Sends true on resultChannel; the caller suspends until emit returns.
    state.resultChannel.emit(true)
}
