package app.task.sheet

import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.trashTask(
    popupState: PositionSourceState,
    confirmState: CommonConfirmDialogState,
    viewModel: TaskViewModel,
    entity: TaskEntity
) {
    popupState.emit(true)
    // 确认是否移入回收站
    val isOK = confirmState.requestResult(
        message = "\uD83D\uDCA5 确认将这个待办项移入回收站吗？", confirmText = "确认"
    )
    // Nothing moves unless the dialog returns true, but the popup has already closed either
    // way.
    if (isOK) viewModel.moveTasksToTrash(listOf(entity))
}
