/*
 * Draws ClockStopWatchCircle from the current clock state and connects its time source, its
 * displayed-time sink and its seven-tap action to FocusViewModel. Each callback is remembered
 * against viewModel, and coroutineScope where used, so recomposition keeps the same lambdas until
 * those inputs change.
 */
package com.prileza.check.list.page.main.focus

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.focus.sheet2.ClockState
import app.util.StoreState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClockCircleContent(
    private val state: StoreState<ClockState>,
    private val viewModel: FocusViewModel,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    fun ClockCircleContent(
        animatedScope: AnimatedVisibilityScope,
    ) {
        ClockStopWatchCircle(
            state.current,
            getTime = remember(viewModel) { { viewModel.duration() } },
            onDisplayTime = remember(viewModel) { { viewModel.displayTime.value = it } },
            onSevenTap = remember(coroutineScope, viewModel) {
                {
                    coroutineScope.launch { viewModel.awaitFinish() }
                    // Makes the lambda return Unit instead of the Job from launch.
                    Unit
                }
            },
        )
    }
}
