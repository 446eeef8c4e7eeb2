/*
 * Builds a new alarm time from the picked hour and minute on the local date of sourceState's time,
 * writes it to targetState, then calls cancelVibration.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.runtime.MutableState
import app.list.base.cancelVibration
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

class UpdateAlarmTimeCoroutine(
    private val timeRange: MutableState<Pair<Int, Int>>,
    private val sourceState: AlarmDialogState,
    private val targetState: AlarmDialogState
) {
    operator fun invoke() {
        val (hour, minute) = timeRange.value
        val timeZone = TimeZone.currentSystemDefault()
        val oldDateTime = Instant.fromEpochMilliseconds(sourceState.timeMillis.value).toLocalDateTime(timeZone)
        // Keeps the date and replaces only hour and minute
        val newDateTime = LocalDateTime(
            oldDateTime.year,
            oldDateTime.monthNumber,
            oldDateTime.dayOfMonth,
            hour,
            minute
        )
        // Both conversions use the system default zone; for example, a source time at 18:45 local
        // with a pick of (7, 30) gives 07:30:00 on that same day, with seconds reset to zero.
        targetState.timeMillis.value = newDateTime.toInstant(timeZone).toEpochMilliseconds()
        cancelVibration()
    }
}
