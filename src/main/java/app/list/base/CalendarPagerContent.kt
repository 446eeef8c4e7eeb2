/*
 * Supplies the composable drawn for each calendar pager page. The page index becomes a year and
 * month, and the selected timestamp and the optional begin/end range become dates. These go to
 * MonthView along with a callback that writes a newly picked day back through selectTimestamp.
 */
package app.list.base

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

internal class CalendarPagerContent(
    private val state: CalendarState,
) {
    val pageContent: @Composable PagerScope.(page: Int) -> Unit = { page ->
        val (year, month) = pageToYearMonth(page = page)
        val selected = remember(state.selectedTimestamp.value) {
            millisToDate(millis = state.selectedTimestamp.value)
        }
        val range = remember(state.range.value) {
            state.range.value?.let { (begin, end) ->
                Pair(
                    begin?.let { millisToDate(millis = it) },
                    end?.let { millisToDate(millis = it) },
                )
            }
        }
        val onDateSelected = remember(state) {
            { newDate: Triple<Int, Int, Int> ->
                val (newYear, newMonth, newDay) = newDate
                // Reading the old time and building the new instant use the same zone, so the
                // hour, minute, second and nanosecond carry over unchanged.
                val timeZone = TimeZone.currentSystemDefault()
                val current = Instant.fromEpochMilliseconds(state.selectedTimestamp.value).toLocalDateTime(timeZone)
                // 保留当前选中时间的时分秒，只替换年月日
                state.selectTimestamp(
                    LocalDateTime(
                        newYear, newMonth, newDay, current.hour, current.minute, current.second, current.nanosecond,
                    ).toInstant(timeZone).toEpochMilliseconds()
                )
            }
        }
        MonthView(
            year = year,
            month = month,
            selectedDate = range,
            selectedDateValue = selected,
            onDateSelected = onDateSelected,
        )
    }
}
