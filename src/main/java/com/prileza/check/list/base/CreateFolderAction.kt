package com.prileza.check.list.base

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.list.base.SelectFolderActionSheetState
import app.list.base.showToast

class CreateFolderAction(
    private val onCreate: suspend (String) -> Unit,
    private val nameState: MutableState<TextFieldValue>,
    private val sheetState: SelectFolderActionSheetState,
) {
    // Creates the folder from the trimmed name and hides the sheet; failures are shown as a toast.
    suspend operator fun invoke() {
        try {
            // Trimmed, so a name of only spaces reaches onCreate as an empty string.
            val name = nameState.value.text.trim()
            onCreate(name)
            // Hidden only after onCreate returns, so a failed create leaves the sheet open.
            sheetState.visible.value = false
        } catch (e: Exception) {
            showToast(e.message ?: "文件夹创建失败！")
        }
    }
}
