/*
 * Suspends on a confirmation dialog that shows the selected count, and moves those check lists to
 * the recycle bin only if the user confirms.
 */
package com.prileza.check.list.page.main.check

import com.prileza.check.list.domain.room.po.CheckDetailModel
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectableListState

suspend fun ConfirmDeleteSelectedCoroutine(
    confirmState: CommonConfirmDialogState,
    selectableState: SelectableListState<CheckDetailModel>,
    viewModel: CheckViewModel,
) {
    val result = confirmState.requestResult(
        message = "\uD83D\uDCA5 确认将所选的${selectableState.selectedItems.size}个检查单移入回收站吗？",
        confirmText = "确认",
    )
    if (result) {
        viewModel.moveToRecycleBin(selectableState.selectedItems)
        // Selection mode ends only after a confirmed move, so declining keeps the selection.
        selectableState.exitSelection()
    }
}
