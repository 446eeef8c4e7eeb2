package com.prileza.check.list.page.alarm

import app.util.JsonConfig
import com.prileza.check.list.domain.room.po.AlarmContentModel
import com.prileza.check.list.domain.room.po.AlarmEntity

/**
 * Opens the detail sheet on the alarm. Save stores the edited alarm, switched on again, and points
 * the page at it; Delete removes it. Either way the list reloads; a dismissed sheet changes nothing.
 */
suspend fun onEditSuspend(model: AlarmViewModel, dialogState: AlarmDialogState, entity: AlarmEntity) {
    val target = model.loadTarget(entity)
    // show suspends until the dialog closes and returns the chosen action, so nothing below
    // runs while the editor is open.
    val action = dialogState.show(entity, target, readOnly = false)
    if (action == AlarmDialogState.Action.Save) {
        val repeat = dialogState.repeatRule.value
        val notifyTime = dialogState.timeMillis.value
        // A null content falls back to AlarmContentModel.default, so the alarm is always saved
        // with content.
        val content = dialogState.alarmContent.value ?: AlarmContentModel.default
        entity.repeat = repeat
        entity.notifyTime = notifyTime
        // Saving always turns the alarm back on, even if it was switched off before editing.
        entity.enable = true
        entity.targetId = content.id
        entity.targetType = content.type
        // This tag names the type that contentJson was encoded from and must stay in step with
        // the encode call below.
        entity.contentType = "AlarmContentModel"
        entity.contentJson = JsonConfig.json.encodeToString(content)
        // legalization runs only after every field is assigned, so it works on the final
        // values.
        entity.legalization()
        model.updateAlarms(listOf(entity))
        model.refresh()
        // latestAlarm is set after refresh, when the reloaded list already holds the saved
        // alarm.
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
    // A null result means the dialog was dismissed, so no alarm is created.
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
