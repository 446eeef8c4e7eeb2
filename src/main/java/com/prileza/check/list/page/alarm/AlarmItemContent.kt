package com.prileza.check.list.page.alarm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.list.base.ShakeBoxState
import com.prileza.check.list.base.ShakeBox
import com.prileza.check.list.domain.room.po.AlarmEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AlarmItemContent(
    private val selectState: SelectableListState<AlarmEntity>,
    private val entity: AlarmEntity,
    private val model: AlarmViewModel,
    private val scope: CoroutineScope,
    private val positionState: PositionSourceState,
    private val dialogState: AlarmDialogState,
) {
    @Composable
    fun renderItem(state: Boolean) {
        // This is recomputed on every composition, so the checkbox follows the selection set.
        val contains = selectState.selectedItems.contains(entity)
        val shakeState = remember { ShakeBoxState() }
        val updateState = model.getUpdatedAlarmState()
        val updateEntity = updateState.value
        // Every item watches the same shared update state, keyed on its value. Only the item whose
        // id matches acts on it.
        LaunchedEffect(updateEntity) {
            // 当前闹钟被更新时，延迟后播放提示动画并清除
            val update = updateState.value
            if (update?.id != entity.id) return@LaunchedEffect
            delay(600L)
            shakeState.startNoticeAnimation()
            // The shared value is cleared after the animation, so a later update to the same alarm
            // changes the key again and replays it.
            updateState.value = null
        }
        ShakeBox(shakeState) {
            AlarmItemActions(
                selectState,
                entity,
                contains,
                scope,
                model,
                positionState,
                dialogState
            ).renderActions()
        }
    }
}
