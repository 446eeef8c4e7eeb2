package app.mainpage

import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.sample

// Polls once, then again for every tick sampled at one-second intervals.
suspend fun MainModelDelayedPollSuspend(
    model: MainViewModel,
) {
    model.pollDelayed()
    // sample passes at most one tick per second; collectLatest cancels any unfinished pollDelayed.
    model.secondTickFlow()
        .sample(1_000)
        .collectLatest { model.pollDelayed() }
}
