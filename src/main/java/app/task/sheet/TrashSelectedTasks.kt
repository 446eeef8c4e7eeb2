/*
 * Asks for confirmation in a dialog, and only on a true result moves the chosen tasks to trash and
 * leaves selection mode.
 */
package app.task.sheet

import app.list.base.CommonConfirmDialogState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel

suspend fun trashSelectedTasks(
    confirmDialogState: CommonConfirmDialogState,
    selectedState: SelectableListState<TaskEntity>,
    model: TaskViewModel,
    listState: SelectableListState<TaskEntity>
) {
    // The count in the prompt comes from selectedState, but the tasks moved below come from
    // listState.
    val n = selectedState.selectedItems.size
    val title = "💥 确认将所选的${n}个待办项移入回收站吗？"
    val res = confirmDialogState.requestResult(message = title, confirmText = "确认")
    if (res) {
        val list = listState.selectedItems
        model.moveTasksToTrash(list)
        listState.exitSelection()
    }
}
