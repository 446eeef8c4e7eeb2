package app.task.sheet

import androidx.compose.runtime.MutableState
import app.list.base.ShakeBoxState
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.ValueBox
import kotlinx.coroutines.delay

/**
 * Shared coroutine body that plays the notice animation for the pending task and then clears it.
 */
suspend fun clearSelectedTask(
    pending: MutableState<ValueBox<TaskEntity>?>,
    entity: TaskEntity,
    stateHolder: ShakeBoxState
) {
    // Nothing is cleared if no task is pending or the pending task has another id.
    val current = pending.value ?: return
    if (current.value.id != entity.id) return
    // The pending task is cleared only after the 600 ms wait and the animation start.
    delay(600L)
    stateHolder.startNoticeAnimation()
    pending.value = null
}
