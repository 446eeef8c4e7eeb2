/*
 * Suspends on a non-cancelable confirm dialog about original image upload and calls onConfirm only
 * when the dialog returns true; a false result does nothing.
 */
package app.general.page

import app.list.base.CommonConfirmDialogState

class OriginalUploadInfoPromptAction(
    private val dialog: CommonConfirmDialogState,
    private val onConfirm: () -> Unit,
) {
    suspend fun run() {
        val openBenefit = dialog.requestResult(
            message = "👋 原图上传是会员专属功能，要去了解一下吗？",
            confirmText = "去看看",
            cancelable = false,
        )
        if (openBenefit) {
            onConfirm()
        }
    }
}
