/*
 * Asks the user, through a non-cancelable confirm dialog, to log in before using original upload,
 * and runs onConfirm only if the result is true.
 */
package app.general.page

import app.list.base.CommonConfirmDialogState

class OriginalUploadLoginPromptAction(
    private val dialog: CommonConfirmDialogState,
    private val onConfirm: () -> Unit,
) {
    suspend fun run() {
        val loginNow = dialog.requestResult(
            message = "📴 登录后才可以使用原图上传功能～",
            confirmText = "去登录",
            cancelable = false,
        )
        if (loginNow) {
            onConfirm()
        }
    }
}
