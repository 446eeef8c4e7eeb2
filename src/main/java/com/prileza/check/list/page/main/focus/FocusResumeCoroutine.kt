/*
 * Suspends while the view model's start runs, and does nothing else.
 */
package com.prileza.check.list.page.main.focus

suspend fun FocusResumeCoroutine(viewModel: FocusViewModel) {
    viewModel.start()
}
