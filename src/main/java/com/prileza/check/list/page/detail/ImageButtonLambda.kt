/*
 * On macOS or Windows, a click launches the image picker straight away with false. On other
 * platforms it works the dialog popup instead, hiding it when visible and calling keepAlive
 * otherwise.
 */
package com.prileza.check.list.page.detail

import androidx.compose.runtime.Composable
import app.list.base.DialogState
import app.list.base.PlatformFlags
import app.util.CommonImagePicker

internal fun onImageClicked(imagePicker: CommonImagePicker, visible: Boolean, dialogState: DialogState) {
    if (PlatformFlags.isMacOrWindows()) {
        imagePicker.launch(false)
    } else if (visible) {
        dialogState.hidePopup()
    } else {
        dialogState.keepAlive()
    }
}

@Composable
internal fun DetailImageButton(dialogState: DialogState, imagePicker: CommonImagePicker) {
    // Read during composition, so the click lambda uses the visibility captured at the last
    // recomposition.
    val visible = dialogState.visible.value
    HandleButton(text = "🌁 图片", onClick = { onImageClicked(imagePicker, visible, dialogState) })
}
