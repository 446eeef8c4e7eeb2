/*
 * Asks for confirmation, then deletes the selected alarms, reloads the model and leaves selection
 * mode.
 */
package com.prileza.check.list.page.alarm

import com.prileza.check.list.domain.room.po.AlarmEntity
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectableListState

suspend fun AlarmDeleteConfirmCoroutine(
    confirmState: CommonConfirmDialogState,
    selectedState: SelectableListState<AlarmEntity>,
    model: AlarmViewModel,
) {
    val deleted = confirmState.requestResult(
        message = "💥 确认删除已选择的${selectedState.selectedItems.size}个提醒吗？",
        confirmText = "删除"
    )
    // A false answer deletes nothing and keeps the selection active.
    if (!deleted) return
    val selectedItems = selectedState.selectedItems
    model.deleteAlarms(selectedItems)
    // Refresh runs after the delete so the list drops the removed alarms.
    model.refresh()
    selectedState.exitSelection()
}
