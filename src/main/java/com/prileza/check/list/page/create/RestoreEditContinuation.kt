/*
 * Asks the user to confirm reverting to the pre-edit state and calls model.reset() only when they
 * confirm.
 */
package com.prileza.check.list.page.create

import app.list.base.CommonConfirmDialogState

internal suspend fun RestoreEditContinuation(
    confirmState: CommonConfirmDialogState,
    model: CreateViewModel,
) {
    val request = confirmState.requestResult(
        message = "👋 确定要恢复到编辑前的状态吗？",
        confirmText = "确定",
    )
    if (request) {
        // 恢复原始状态
        model.reset()
    }
}
