/*
 * Collects observeItems in a launched coroutine, calling applyCollected through
 * mainContentFlowCollector once for each emitted item.
 */
package app.mainpage

import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun mainContentObserveEffect(
    scope: CoroutineScope,
    mainViewModel: MainViewModel,
) {
    scope.launch {
        mainViewModel.observeItems().collect(mainContentFlowCollector(mainViewModel))
    }
}
