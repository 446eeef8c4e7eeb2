package app.task.sheet

import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.TaskItemDismiss(
    selection: SelectableListState<TaskEntity>,
    entity: TaskEntity,
    currentSwipeState: PositionSourceState
) {
    // Unlike the other actions, the entity is dismissed before the swipe state emits.
    selection.dismiss(entity, false)
    currentSwipeState.emit(true)
}
