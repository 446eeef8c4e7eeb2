/*
 * Suspends until MainViewModel.syncAll returns, and the caller supplies the coroutine.
 */
package app.mainpage

import com.prileza.check.list.page.main.MainViewModel

internal suspend fun mainContentSettleEffect(
    mainViewModel: MainViewModel,
) {
    mainViewModel.syncAll()
}
