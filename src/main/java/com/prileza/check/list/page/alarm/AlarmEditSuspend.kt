package com.prileza.check.list.page.alarm

import app.util.JsonConfig
import com.prileza.check.list.domain.room.po.AlarmContentModel
import com.prileza.check.list.domain.room.po.AlarmEntity

/**
 * Opens the detail sheet on the alarm. Save stores the edited alarm, switched on again, and points
 * the page at it; Delete removes it. Either way the list reloads; a dismissed sheet changes nothing.
 */
suspend fun onEditSuspend(model: AlarmViewModel, dialogState: AlarmDialogState, entity: AlarmEntity) {
    val action = dialogState.show(entity, model.loadTarget(entity), readOnly = false)
    if (action == AlarmDialogState.Action.Save) {
        val content = dialogState.alarmContent.value ?: AlarmContentModel.default
        entity.repeat = dialogState.repeatRule.value
        entity.notifyTime = dialogState.timeMillis.value
        entity.enable = true
        entity.targetId = content.id
        entity.targetType = content.type
        entity.contentType = "AlarmContentModel"
        entity.contentJson = JsonConfig.json.encodeToString(content)
        entity.legalization()
        model.updateAlarms(listOf(entity))
        model.refresh()
        model.latestAlarm.value = entity
    } else if (action == AlarmDialogState.Action.Delete) {
        model.deleteAlarms(listOf(entity))
        model.refresh()
    }
}

/**
 * Opens the detail sheet for a new alarm and creates it unless the sheet is dismissed.
 */
suspend fun onCreateSuspend(dialogState: AlarmDialogState, model: AlarmViewModel) {
    dialogState.show(null, null, readOnly = false) ?: return
    val entity = model.createAlarm(
        dialogState.repeatRule.value.ordinal,
        dialogState.timeMillis.value,
        dialogState.enabled.value,
        dialogState.alarmContent.value ?: AlarmContentModel.default,
    )
    model.refresh()
    model.latestAlarm.value = entity
}
