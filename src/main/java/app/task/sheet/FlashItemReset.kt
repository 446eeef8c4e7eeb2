package app.task.sheet

import androidx.compose.runtime.MutableState
import app.list.base.ShakeBoxState
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.ValueBox
import kotlinx.coroutines.delay

// Plays the notice animation when the flashed item is this entity, then clears the flash.
suspend fun FlashItemReset(
    flashState: MutableState<ValueBox<TaskEntity>?>,
    entity: TaskEntity,
    state: ShakeBoxState
) {
    // No pending flash means nothing to play.
    val box = flashState.value ?: return
    // A row whose id differs leaves the flash set for its matching row.
    if (box.value.id != entity.id) return
    delay(600L)
    state.startNoticeAnimation()
    // Clearing the flash makes later calls return early, so the animation plays once.
    flashState.value = null
}
