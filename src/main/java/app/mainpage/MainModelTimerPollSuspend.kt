package app.mainpage

import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.sample

// Polls once, then again for every tick sampled at one-second intervals.
suspend fun MainModelTimerPollSuspend(
    model: MainViewModel,
) {
    model.poll()
    // At most one tick per second passes; each cancels any unfinished poll.
    model.tickFlow()
        .sample(1_000)
        .collectLatest { model.poll() }
}
