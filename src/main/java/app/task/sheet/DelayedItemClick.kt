/*
 * Emits true on the swipe state and then, after that emit returns, passes the entity to
 * onItemClick.
 */
package app.task.sheet

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.DelayedItemClick(
    currentSwipeState: PositionSourceState, onItemClick: (TaskEntity) -> Unit, entity: TaskEntity
) {
    currentSwipeState.emit(true)
    onItemClick.invoke(entity)
}
