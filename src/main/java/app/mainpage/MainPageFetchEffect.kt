/*
 * Starts MainViewModel.fetchData in a new coroutine on the given scope and returns without waiting
 * for it.
 */
package app.mainpage

import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun mainContentFetchEffect(
    scope: CoroutineScope,
    mainViewModel: MainViewModel,
) {
    scope.launch {
        mainViewModel.fetchData()
    }
}
