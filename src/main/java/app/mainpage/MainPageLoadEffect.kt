/*
 * Starts MainViewModel.loadAll in a coroutine on the given scope, and the caller returns
 * immediately.
 */
package app.mainpage

import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun mainContentLoadEffect(
    scope: CoroutineScope,
    mainViewModel: MainViewModel,
) {
    scope.launch {
        mainViewModel.loadAll()
    }
}
