package app.mainpage

import com.prileza.check.list.page.main.MainTabItem as CheckItem
import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

// Reloads the main model whenever the flow emits; the emitted item itself is ignored.
suspend fun MainModelCollectSuspend(
    loads: Flow<CheckItem>,
    model: MainViewModel,
) {
    // collectLatest cancels an unfinished load as soon as a newer item arrives.
    loads.collectLatest {
        model.load()
    }
}
