package app.task.sheet

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.togglePing(
    popupState: PositionSourceState, pinged: Boolean, viewModel: TaskViewModel, entity: TaskEntity
) {
    popupState.emit(true)
    val taskId = entity.id
    // Unpin and pin never both run; a pinned task is only unpinned.
    if (pinged) {
        viewModel.rollbackTaskStatus(taskId)
        return
    }
    viewModel.advanceTaskStatus(taskId)
}
