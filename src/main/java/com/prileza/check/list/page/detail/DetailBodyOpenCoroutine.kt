/*
 * Delegates to handleShareLink like loadDetailBody, but its trailing block calls showShareQrCode,
 * which closes the menu and switches the image display to the QR code.
 */
package com.prileza.check.list.page.detail

import androidx.compose.runtime.MutableState
import app.list.base.CommonConfirmDialogState
import app.detail.share.DetailImageDisplayState

internal suspend fun openDetailShare(
    imageDisplayState: DetailImageDisplayState,
    menuVisible: MutableState<Boolean>,
    viewModel: DetailViewModel,
    confirmDialogState: CommonConfirmDialogState,
    onDismiss: () -> Unit,
) {
    handleShareLink(viewModel, confirmDialogState, onDismiss) {
        showShareQrCode(imageDisplayState, menuVisible)
    }
}
