/*
 * Exposes the focus view model's refresh as a suspend function for coroutine callers.
 */
package app.mainpage

import com.prileza.check.list.page.main.focus.FocusViewModel

suspend fun FocusViewModelRefreshSuspend(
    model: FocusViewModel,
) {
    model.refresh()
}
