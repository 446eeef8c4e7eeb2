package com.prileza.check.list.page.main.focus

import app.list.base.CommonConfirmDialogState
import app.focus.sheet2.PomodoroContinueSheetState
import app.focus.sheet2.PomodoroPhase
import app.util.StoreState

suspend fun FocusRunPresetCoroutine(
    state: StoreState<PomodoroPhase>,
    viewModel: FocusViewModel,
    commonConfirmState: CommonConfirmDialogState,
    pomodoroContinueState: PomodoroContinueSheetState,
) {
    // Passes every argument unchanged to handleOnStop, so that function alone decides what
    // happens next.
    handleOnStop(
        state,
        viewModel,
        commonConfirmState,
        pomodoroContinueState,
    )
}
