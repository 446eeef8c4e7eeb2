/*
 * Wraps the shared clock circle for the two clock modes of the focus tab. The Pomodoro version
 * gives ClockHourglassCircle the planned and remaining times from FocusViewModel. When that
 * countdown ends, it launches a coroutine on the given scope that stops the timer and then waits
 * on a sheet for the next step. The count-up version remembers a ClockCircleContent for its inputs
 * and draws it.
 */
package com.prileza.check.list.page.main.focus

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.focus.sheet2.ClockState
import app.focus.sheet2.FocusSheetAction
import app.focus.sheet2.PomodoroContinueSheetState
import app.focus.sheet2.PomodoroPhase
import app.util.StoreState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The Pomodoro's count-down circle. When a focus phase runs out its record is saved and the rest
 * sheet asks what comes next; when a rest runs out the next sheet asks whether to focus again.
 */
@Composable
fun AnimatedVisibilityScope.PomodoroClockCircle(
    clockPhase: StoreState<ClockState>,
    phaseState: StoreState<PomodoroPhase>,
    viewModel: FocusViewModel,
    scope: CoroutineScope,
    selectedTime: StoreState<Int>,
    restSheetState: PomodoroContinueSheetState,
    nextSheetState: PomodoroContinueSheetState,
    settingState: MutableState<Boolean>,
) {
    // getFullTime is remembered with selectedTime.current as a key, so changing the chosen minutes
    // gives the circle a new lambda. getLessTime is keyed only on the view model.
    ClockHourglassCircle(
        phaseState.current,
        clockPhase.current,
        getFullTime = remember(viewModel, selectedTime.current) { { viewModel.plannedDuration() } },
        getLessTime = remember(viewModel) { { viewModel.remainingTime() } },
        onEdit = { settingState.value = true },
        onDisplayTime = { viewModel.displayTime.value = it },
        onCountingEnd = {
            scope.launch {
                // The phase is read when the countdown ends. In a focus phase, the timer stops
                // before the record is saved, and only then does the rest sheet open.
                if (phaseState.current == PomodoroPhase.Counting) {
                    viewModel.stopTimer()
                    viewModel.saveRecord()
                    // The coroutine suspends until the sheet answers. Exit leaves the timer
                    // stopped.
                    when (restSheetState.request()) {
                        FocusSheetAction.Continue -> viewModel.startCounting()
                        FocusSheetAction.Rest -> viewModel.startResting()
                        FocusSheetAction.Exit -> {}
                    }
                } else {
                    viewModel.stopTimer()
                    // The phase is set back to Counting before asking, so the next countdown end
                    // is handled as a focus phase. Focus continues only on Continue.
                    phaseState.current = PomodoroPhase.Counting
                    if (nextSheetState.request() == FocusSheetAction.Continue) {
                        viewModel.continueFocus()
                    }
                }
            }
        },
        onSevenTap = { scope.launch { viewModel.awaitFinish() } },
    )
}

/** The count-up circle: a stopwatch of the running session. */
@Composable
fun AnimatedVisibilityScope.CountUpClockCircle(
    clockPhase: StoreState<ClockState>,
    viewModel: FocusViewModel,
    scope: CoroutineScope,
) {
    // The remember is keyed on all three inputs, so a new content object is built whenever any of
    // them changes.
    remember(clockPhase, viewModel, scope) { ClockCircleContent(clockPhase, viewModel, scope) }
        .ClockCircleContent(this)
}
