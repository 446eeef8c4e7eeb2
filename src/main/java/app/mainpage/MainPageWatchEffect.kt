package app.mainpage

import kotlin.String as CheckEvent
import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal fun mainContentWatchEffect(
    scope: CoroutineScope,
    mainViewModel: MainViewModel,
    eventFlow: Flow<CheckEvent>
) {
    scope.launch {
        // A new event cancels the sync still running for the previous one.
        eventFlow.collectLatest {
            // Event contents are ignored; every event starts the same full sync, so syncAll may be
            // cut off midway.
            mainContentSettleEffect(
                mainViewModel = mainViewModel,
            )
        }
    }
}
