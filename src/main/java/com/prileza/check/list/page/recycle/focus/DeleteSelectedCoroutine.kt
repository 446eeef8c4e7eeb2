/*
 * Asks the user to confirm permanently deleting the selected focus records. If the dialog returns
 * true, it deletes them through the view model, leaves selection mode, shows a toast and reloads
 * the list; otherwise nothing changes.
 */
package com.prileza.check.list.page.recycle.focus

import app.list.base.CommonConfirmDialogState
import app.list.base.SelectableListState
import app.list.base.showToast
import com.prileza.check.list.domain.room.po.FocusRecordEntity

suspend fun DeleteSelectedCoroutine(
    confirmDialogState: CommonConfirmDialogState,
    selectableState: SelectableListState<FocusRecordEntity>,
    model: RecycleFocusViewModel
) {
    // Suspends until the dialog answers, and the message embeds the current selection count.
    val dialogResult =
        confirmDialogState.requestResult(
            message = "\uD83D\uDE07 确定要永远删掉这${selectableState.selectedItems.size}条数据嘛？",
            confirmText = "确定"
        )
    if (dialogResult) {
        val deleteSelectedItems = selectableState.selectedItems
        model.deleteRecords(deleteSelectedItems)
        selectableState.exitSelection()
        showToast("\uD83D\uDC4B 已删除～")
        model.refresh()
    }
}
