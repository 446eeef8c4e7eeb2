/*
 * Suspends on a confirmation dialog that shows how many records are selected. If the user
 * confirms, it deletes the selected focus records through the model and leaves selection mode.
 */
package com.prileza.check.list.page.main.focus

import app.list.base.CommonConfirmDialogState
import app.list.base.SelectableListState

import com.prileza.check.list.domain.room.po.FocusRecordEntity

suspend fun confirmTrashAction(
    confirmState: CommonConfirmDialogState,
    selectList: SelectableListState<FocusRecordEntity>,
    model: FocusViewModel
) {
    val selectedSize = selectList.selectedItems.size
    val result = confirmState.requestResult(
        message = "💥 确认将所选的${selectedSize}条记录移入回收站吗？",
        confirmText = "确认",
    )
    // If the user cancels, nothing is deleted and the selection stays active.
    if (result) {
        model.deleteFocusRecordList(selectList.selectedItems)
        selectList.exitSelection()
    }
}
