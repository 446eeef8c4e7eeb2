/*
 * Restores the selected focus records through the view model, leaves selection mode, shows a toast
 * and reloads the list, with no confirmation step.
 */
package com.prileza.check.list.page.recycle.focus

import app.list.base.SelectableListState
import app.list.base.showToast
import com.prileza.check.list.domain.room.po.FocusRecordEntity

suspend fun RestoreSelectedCoroutine(
    model: RecycleFocusViewModel,
    selectableState: SelectableListState<FocusRecordEntity>,
) {
    // Copied to a new list before exitSelection runs.
    val restoreSelectedItems = selectableState.selectedItems.toList()
    model.restoreRecords(restoreSelectedItems)
    selectableState.exitSelection()
    showToast("\uD83D\uDC4B 已恢复～")
    model.refresh()
}
