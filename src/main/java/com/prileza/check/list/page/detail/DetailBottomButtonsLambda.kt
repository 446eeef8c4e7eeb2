/*
 * Draws a rounded, bordered row of two buttons that start the image picker. Each handler hides the
 * dialog popup first and then calls launch: the album-labelled button passes false and the
 * camera-labelled button passes true. The handlers are top-level functions, so the row only passes
 * them to HandleButton.
 */
package com.prileza.check.list.page.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.list.base.DialogState
import app.theme.Layout
import app.util.CommonImagePicker

/**
 * The popup is hidden before the picker starts; false is the value the album button uses.
 */
internal fun hideAlbumPicker(dialogState: DialogState, imagePicker: CommonImagePicker) {
    dialogState.hidePopup()
    imagePicker.launch(false)
}

internal fun openCameraPicker(dialogState: DialogState, imagePicker: CommonImagePicker) {
    dialogState.hidePopup()
    imagePicker.launch(true)
}

@Composable
internal fun DetailBottomButtons(dialogState: DialogState, imagePicker: CommonImagePicker) {
    // The same medium shape is used for both clipping and the border, so the outline follows the
    // clipped corners.
    val shape = Layout.shapes.medium
    Row(
        modifier = Modifier
            .clip(shape)
            .background(MaterialTheme.colorScheme.surface)
            .border(1.dp, MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1F), shape)
            .padding(Layout.padding.medium)
    ) {
        HandleButton(Modifier, "🎞️ 相册", onClick = { hideAlbumPicker(dialogState, imagePicker) })
        Spacer(modifier = Modifier.width(Layout.padding.medium))
        HandleButton(Modifier, "📷 拍照", onClick = { openCameraPicker(dialogState, imagePicker) })
    }
}
