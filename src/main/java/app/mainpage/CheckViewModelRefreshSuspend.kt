/*
 * Exposes the check view model's refresh as a suspend function for coroutine callers.
 */
package app.mainpage

import com.prileza.check.list.page.main.check.CheckViewModel

suspend fun CheckViewModelRefreshSuspend(
    model: CheckViewModel,
) {
    model.refresh()
}
