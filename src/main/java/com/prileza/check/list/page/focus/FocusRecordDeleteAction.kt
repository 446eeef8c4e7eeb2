/*
 * Deletes one focus record only after the user confirms. run() suspends on the confirm dialog, and
 * a true result then leads to deletion, a toast and the onDeleted callback, in that order.
 */
package com.prileza.check.list.page.focus

import app.list.base.CommonConfirmDialogState
import app.list.base.showToast
import com.prileza.check.list.domain.room.po.FocusRecordEntity

class FocusRecordDeleteAction(
    private val confirmState: CommonConfirmDialogState,
    private val model: FocusDetailViewModel,
    private val entity: FocusRecordEntity,
    private val onDeleted: () -> Unit
) {
    suspend fun run() {
        val confirmGo = confirmState.requestResult(
            message = "\uD83E\uDDD1\u200D\uD83D\uDCBB 确定要永远删掉这条时间记录嘛？",
            confirmText = "确定"
        )
        // A declined dialog returns false and leaves the record untouched.
        if (confirmGo) {
            model.deleteForever(entity)
            showToast("👋 已删除～")
            onDeleted()
        }
    }
}
