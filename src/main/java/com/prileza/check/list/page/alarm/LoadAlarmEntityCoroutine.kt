/*
 * Looks up the check entity for the current alarm id and replaces alarmContent with its alarm
 * model; a null selectState or no entity leaves the state unchanged.
 */
package com.prileza.check.list.page.alarm

import com.prileza.check.list.domain.room.po.CheckEntity
import app.alarm.ui.SelectCheckActionSheetState

class LoadAlarmEntityCoroutine(
    private val selectState: SelectCheckActionSheetState?,
    private val state: AlarmDialogState
) {
    suspend operator fun invoke() {
        val entity: CheckEntity? = selectState?.getCheckList(state.alarmContent.value?.id)
        if (entity != null)
            state.alarmContent.value = entity.alarmModel
    }
}
