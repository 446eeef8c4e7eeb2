package com.prileza.check.list.page.focus

import app.focus.sheet2.ClockTab
import app.resources.IconResources
import app.resources.icClockClock
import app.resources.icClockHourglass
import app.resources.icClockMarkTime
import app.util.containsEmoji
import app.util.formatDate
import app.util.formatDuration
import app.util.isSameDay
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import org.jetbrains.compose.resources.DrawableResource

/** A focus title with a leading emoji unless it has one; an empty title shows as unnamed. */
val String?.focusEmojiTitle: String
    get() {
        val title = if (isNullOrEmpty()) "未命名" else this
        return if (!title.containsEmoji()) "📝 $title" else title
    }

val FocusRecordEntity.displayTitle: String get() = title.focusEmojiTitle

/** Start and end as HH:mm; the end shows its day when it falls on another day than the start. */
val FocusRecordEntity.timeLabelPair: Pair<String, String>
    get() {
        val start = startTime
        val end = endTime
        val startLabel = start?.formatDate("HH:mm") ?: ""
        val endLabel = end?.formatDate(if (start != null && end.isSameDay(start)) "HH:mm" else "dd日 HH:mm") ?: ""
        return startLabel to endLabel
    }

/** The start day and the time span, e.g. "2024-05-01 09:00 - 09:25". */
val FocusRecordEntity.combineTimeLabel: String
    get() = "${startTime?.formatDate("yyyy-MM-dd") ?: "时间不详"} ${timeLabelPair.first} - ${timeLabelPair.second}"

fun formatDuration(millis: Long?): String = (millis ?: 0L).formatDuration()

/** The icon of a clock mode, as shown on its record. */
val ClockTab.icon: DrawableResource
    get() = when (this) {
        ClockTab.Pomodoro -> IconResources.DrawableScope.icClockHourglass
        ClockTab.CountUp -> IconResources.DrawableScope.icClockClock
        ClockTab.MarkTime -> IconResources.DrawableScope.icClockMarkTime
    }
