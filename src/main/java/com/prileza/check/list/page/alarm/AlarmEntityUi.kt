package com.prileza.check.list.page.alarm

import app.alarm.ui.RepeatRule
import app.list.base.SelectableListState
import app.util.JsonConfig
import app.util.CalendarUtils
import app.util.nowMillis
import com.prileza.check.list.domain.room.po.AlarmContentModel
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.AlarmTargetType
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.outOfDate
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// How the alarm repeats; a missing repeat type counts as once.
var AlarmEntity.repeat: RepeatRule
    get() = RepeatRule.entries.getOrNull(repeatType ?: 0) ?: RepeatRule.Once
    set(value) {
        repeatType = value.ordinal
    }

var AlarmEntity.enable: Boolean
    get() = isDisable == 0
    set(value) {
        isDisable = if (value) 0 else 1
    }

// What the alarm points at, as stored in contentJson.
val AlarmEntity.content: AlarmContentModel
    get() = JsonConfig.json.decodeFromString(contentJson)

// The label of the target's type, e.g. "清单".
fun AlarmContentModel.content(): String = AlarmTargetType.entries.find { it.value == type }?.label ?: ""

// The time of day it rings, e.g. "08:05".
val AlarmEntity.timeLabel: String
    get() {
        val time = Instant.fromEpochMilliseconds(notifyTime ?: 0L).toLocalDateTime(TimeZone.currentSystemDefault())
        return "${time.hour.toString().padStart(2, '0')}:${time.minute.toString().padStart(2, '0')}"
    }

// How long until it rings next, e.g. "1天2小时5分钟后".
val AlarmEntity.later: String
    get() {
        if (outOfDate()) return "已过期"
        val next = if (repeat == RepeatRule.Once) notifyTime ?: 0L else calculateNextTriggerTime(repeat, notifyTime ?: 0L)
        val minutes = (next - nowMillis()) / 60_000L
        if (minutes < 1) return "即将提醒"
        val days = minutes / (24 * 60)
        val hours = minutes % (24 * 60) / 60
        return (if (days > 0) "${days}天" else "") + (if (hours > 0) "${hours}小时" else "") + "${minutes % 60}分钟后"
    }

// Whether it will still ring: switched on and not past its only time.
val AlarmEntity.shouldAlarm: Boolean
    get() = enable && !outOfDate()

// Moves the notify time to the next time it can ring and marks the alarm as changed for sync.
fun AlarmEntity.legalization() {
    notifyTime = calculateNextTriggerTime(repeat, notifyTime ?: nowMillis())
    updateTime = nowMillis()
}

fun <T> SelectableListState<T>.toggle(item: T) {
    if (selectedItems.contains(item)) deselect(item) else select(item)
}

/**
 * Opens the sheet on the alarm (a new one when null) and suspends until it closes; returns the
 * chosen action, or null when it was dismissed. readOnly hides the target row.
 */
suspend fun AlarmDialogState.show(alarm: AlarmEntity?, target: CheckEntity?, readOnly: Boolean): AlarmDialogState.Action? {
    deletable.value = alarm != null
    timeMillis.value = alarm?.notifyTime ?: CalendarUtils.nowMillis()
    repeatRule.value = alarm?.repeat ?: RepeatRule.Once
    alarmContent.value = target?.alarmModel ?: alarm?.content
    confirmChecked.value = true
    targetVisible.value = !readOnly
    visible.value = true
    return events.first().also { visible.value = false }
}
