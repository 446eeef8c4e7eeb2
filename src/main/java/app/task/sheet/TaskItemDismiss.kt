package app.task.sheet

import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.selectTask(
    selectableState: SelectableListState<TaskEntity>,
    entity: TaskEntity,
    popupState: PositionSourceState
) {
    // Unlike the other actions, the entity is selected before the popup closes.
    selectableState.select(entity, false)
    popupState.emit(true)
}
