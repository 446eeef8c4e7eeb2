/*
 * Delegates to handleShareLink with the same view model, dialog state and dismiss callback,
 * passing a trailing block that does nothing.
 */
package com.prileza.check.list.page.detail

import app.list.base.CommonConfirmDialogState

internal suspend fun loadDetailBody(
    viewModel: DetailViewModel,
    confirmDialogState: CommonConfirmDialogState,
    onDismiss: () -> Unit,
) {
    handleShareLink(viewModel, confirmDialogState, onDismiss) { }
}
