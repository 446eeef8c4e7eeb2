/*
 * Calls the view model's start first, then shows a fixed toast.
 */
package com.prileza.check.list.page.main.focus

import app.list.base.showToast

suspend fun FocusStartToastCoroutine(viewModel: FocusViewModel) {
    viewModel.start()
    showToast("专注已开始～")
}
