package com.prileza.check.list.page.alarm

import androidx.compose.runtime.mutableStateOf
import app.alarm.ui.RepeatRule
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.po.AlarmContentModel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * What the alarm detail sheet edits: the time, how it repeats, what it points at and whether a
 * confirmation is asked. The sheet's buttons send Save or Delete through events; null means it
 * closed without a choice.
 */
class AlarmDialogState {

    enum class Action { Save, Delete }

    val events = MutableSharedFlow<Action?>()

    /** Whether the sheet is shown. */
    val visible = mutableStateOf(false)

    /** Only an alarm that exists already offers Delete. */
    val deletable = mutableStateOf(false)

    val timeMillis = mutableStateOf(CalendarUtils.nowMillis())

    val repeatRule = mutableStateOf(RepeatRule.Once)

    val alarmContent = mutableStateOf<AlarmContentModel?>(null)

    val confirmChecked = mutableStateOf(false)

    /** The target row is shown only where the target can be chosen. */
    val targetVisible = mutableStateOf(true)

    val enabled = mutableStateOf(true)
}
