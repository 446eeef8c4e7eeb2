/*
 * Connects one alarm row's callbacks to their actions. renderActions reads whether selection mode
 * is on and hands AlarmItemRow four callbacks. The enable toggle, more and edit callbacks each
 * start a coroutine in the given scope, while select changes the selection at once. The contains
 * flag is fixed when the object is built, so the select toggle acts on that captured value.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.runtime.Composable
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.list.base.cancelVibration
import com.prileza.check.list.domain.room.po.AlarmEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AlarmItemActions(
    private val selectState: SelectableListState<AlarmEntity>,
    private val entity: AlarmEntity,
    private val contains: Boolean,
    private val scope: CoroutineScope,
    private val model: AlarmViewModel,
    private val positionState: PositionSourceState,
    private val dialogState: AlarmDialogState,
) {
    @Composable
    fun renderActions() {
        val selecting = selectState.selectionActive.value
        AlarmItemRow(
            alarmEntity = entity,
            inSelection = contains,
            selecting = selecting,
            onEnableChanged = { enable ->
                launchEnableToggle(scope, entity, model, enable)
            },
            onMore = {
                launchRefresh(scope, positionState)
            },
            onEdit = {
                launchDelete(scope, entity, model, dialogState)
            },
            onSelect = {
                updateSelection(
                    contains,
                    selectState,
                    entity
                )
            },
        )
    }

    // 切换闹钟启用配置
    private fun launchEnableToggle(
        scope: CoroutineScope,
        entity: AlarmEntity,
        model: AlarmViewModel,
        enable: Boolean,
    ) {
        // The entity is changed in place. enable is set before legalization so legalization sees
        // the new value, and the adjusted entity is then sent as a one-element list.
        scope.launch {
            entity.enable = enable
            entity.legalization()
            model.updateAlarms(listOf(entity))
        }
    }

    // 取消振动后显示位置状态
    private fun launchRefresh(
        scope: CoroutineScope,
        positionState: PositionSourceState,
    ) {
        // Vibration is cancelled right away on tap, before the coroutine that shows the popup gets
        // to run.
        cancelVibration()
        scope.launch { positionState.show() }
    }

    private fun launchDelete(
        scope: CoroutineScope,
        entity: AlarmEntity,
        model: AlarmViewModel,
        dialogState: AlarmDialogState,
    ) {
        scope.launch {
            onEditSuspend(model, dialogState, entity)
        }
    }

    // 更新选择的状态
    private fun updateSelection(
        contains: Boolean,
        selectState: SelectableListState<AlarmEntity>,
        entity: AlarmEntity,
    ) {
        // The flag decides the direction. An entity already selected (contains is true) is
        // deselected; any other entity is selected.
        if (contains) selectState.deselect(entity)
        else selectState.select(entity)
    }
}
