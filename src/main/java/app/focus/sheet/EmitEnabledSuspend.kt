package app.focus.sheet

internal suspend fun EmitEnabledSuspend(state: FocusCreateState) {
    // Sends the typed text on resultChannel (a save); the caller suspends until emit returns.
    state.resultChannel.emit(state.draftTextState.value.text)
}
