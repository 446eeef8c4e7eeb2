/*
 * Suspends while the view model's stop runs, and does nothing else.
 */
package com.prileza.check.list.page.main.focus

suspend fun FocusStopCoroutine(viewModel: FocusViewModel) {
    viewModel.stop()
}
