package com.prileza.check.list.domain.room.po

import app.focus.sheet2.ClockState
import app.util.JsonConfig
import kotlinx.serialization.Serializable

/**
 * One change of the clock's state during a focus session, at time in epoch millis.
 */
@Serializable
data class FocusTimeState(
    val state: ClockState,
    val time: Long? = null,
)

/**
 * A focus record's timeline, stored as JSON in FocusRecordEntity.contentJson with this class's name
 * as the content type.
 */
@Serializable
data class FocusSimpleContent(
    val timeline: List<FocusTimeState> = emptyList(),
)

/**
 * The decoded content: a FocusSimpleContent when the content type names it, otherwise null.
 */
val FocusRecordEntity.content: Any?
    get() {
        val json = contentJson ?: return null
        return when (contentType) {
            FocusSimpleContent::class.qualifiedName -> JsonConfig.json.decodeFromString<FocusSimpleContent>(json)
            else -> null
        }
    }

/**
 * The time a record is sorted and grouped by: when it started.
 */
val FocusRecordEntity.sortTime: Long? get() = startTime

/** A record of the counted clocks (Pomodoro, count-up); a time mark or a record added by hand is none. */
fun FocusRecordEntity.isFocusRecord(): Boolean =
    countingType == app.focus.sheet2.ClockTab.Pomodoro.value || countingType == app.focus.sheet2.ClockTab.CountUp.value
