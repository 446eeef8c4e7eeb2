package app.task.sheet

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.TaskStatusToggle(
    currentSwipeState: PositionSourceState, needRollback: Boolean, viewModel: TaskViewModel, entity: TaskEntity
) {
    currentSwipeState.emit(true)
    val taskId = entity.id
    // Rollback and advance never both run; when needRollback is set, only rollbackTaskStatus is
    // called.
    if (needRollback) {
        viewModel.rollbackTaskStatus(taskId)
        return
    }
    viewModel.advanceTaskStatus(taskId)
}
