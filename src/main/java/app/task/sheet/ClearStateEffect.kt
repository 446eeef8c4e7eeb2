/*
 * When the pending box holds a task with this entity's id, waits, shakes the item as a notice,
 * then clears the box.
 */
package app.task.sheet

import androidx.compose.runtime.MutableState
import app.list.base.ShakeBoxState
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.ValueBox
import kotlinx.coroutines.delay

internal suspend fun ClearStateEffect(
    state: MutableState<ValueBox<TaskEntity>?>,
    entity: TaskEntity,
    shakeState: ShakeBoxState,
) {
    val value = state.value ?: return
    // Matching is by id only, so an edited copy of the task still counts.
    if (value.value.id != entity.id) return
    // 稍等片刻后播放动画，再释放状态
    delay(600)
    shakeState.startNoticeAnimation()
    state.value = null
}
