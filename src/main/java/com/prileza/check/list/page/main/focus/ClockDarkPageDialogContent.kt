/*
 * Builds the composable content for the dark clock dialog, reading the current phase and clock
 * from their stores on each composition and handing them to ClockCircleActionRow with three
 * colours and three callbacks. The first two callbacks each launch a coroutine in the given scope
 * to call startCounting or togglePause on the model, and the third dismisses.
 */
package com.prileza.check.list.page.main.focus

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.util.StoreState
import app.focus.sheet2.ClockState
import app.focus.sheet2.PomodoroPhase

internal fun clockDarkPageDialogContent(
    phaseState: StoreState<PomodoroPhase>,
    clockState: StoreState<ClockState>,
    colorOne: Long,
    colorTwo: Long,
    colorThree: Long,
    scope: CoroutineScope,
    model: FocusViewModel,
    onDismiss: () -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val phase = phaseState.current
    val clock = clockState.current
    ClockCircleActionRow(
        phase,
        clock,
        Color(colorOne),
        Color(colorTwo),
        Color(colorThree),
        { scope.launchFirstAction(model) },
        { scope.launchSecondAction(model) },
        onDismiss,
    )
}

/**
 * The launch does not wait, so the click handler returns at once while the suspend call runs in
 * the scope.
 */
private fun CoroutineScope.launchFirstAction(model: FocusViewModel) {
    launch {
        model.startCounting()
    }
}

private fun CoroutineScope.launchSecondAction(model: FocusViewModel) {
    launch {
        model.togglePause()
    }
}
