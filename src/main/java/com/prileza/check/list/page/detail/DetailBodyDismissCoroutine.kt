package com.prileza.check.list.page.detail

import androidx.compose.runtime.MutableState
import app.detail.share.DetailImageDisplayState
import app.detail.share.ExportOptions as DetailImageType

// Closes the menu and switches the image display to the QR code
internal fun showShareQrCode(
    imageDisplayState: DetailImageDisplayState,
    menuVisible: MutableState<Boolean>,
) {
    // The menu is closed before the image display changes.
    menuVisible.value = false
    imageDisplayState.show(DetailImageType.QrCode)
}
