/*
 * Shows a confirm dialog and moves the single item to the trash only if the user accepts.
 */
package com.prileza.check.list.page.main.check

import com.prileza.check.list.domain.room.po.CheckDetailModel
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState

suspend fun TrashItemEffect(
    popupState: PositionSourceState,
    confirmState: CommonConfirmDialogState,
    viewModel: CheckViewModel,
    model: CheckDetailModel
) {
    // Emits to the popup state before the dialog request suspends.
    popupState.emit(true)
    val confirm = confirmState.requestResult(
        message = "💥 确认将这个检查单移入回收站吗？",
        confirmText = "确认"
    )
    // A declined dialog ends here and leaves the item unchanged.
    if (!confirm) return
    viewModel.moveToTrash(listOf(model))
}
