package app.focus.sheet

/**
 * Suspending wrapper that hands the whole state to handleFocusCreateState.
 */
internal suspend fun ClearFocusLaterSuspend(state: FocusCreateState) {
    handleFocusCreateState(state)
}
