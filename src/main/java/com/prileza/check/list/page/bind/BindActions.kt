package com.prileza.check.list.page.bind

import app.list.base.CommonConfirmDialogState

/**
 * Binds the rows made without an account to the signed-in user once the dialog is confirmed.
 */
suspend fun bindData(confirmDialogState: CommonConfirmDialogState, bindModel: BindViewModel) {
    val accept = confirmDialogState.requestResult(
        message = "🔗 确认将未绑定的数据绑定到当前账号吗？",
        confirmText = "绑定",
    )
    if (accept) bindModel.bindData()
}

/**
 * Deletes the rows made without an account once the dialog is confirmed; they can't be restored.
 */
suspend fun clearUnboundData(confirmDialogState: CommonConfirmDialogState, bindModel: BindViewModel) {
    val accept = confirmDialogState.requestResult(
        message = "🗑️ 清空后无法恢复，确认清空未绑定的数据吗？",
        confirmText = "清空",
    )
    if (accept) bindModel.clearNullUserData()
}
