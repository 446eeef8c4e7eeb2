package app.list.base

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cc.f0_2
import cc.f2_2
import cc.i3_2
import cc.j3_2
import cc.z2_2

internal class CalendarPagerContent(
    private val state: CalendarState,
) {
    val pageContent: @Composable PagerScope.(page: Int) -> Unit = { page ->
        val (year, month) = pageToYearMonth(pageIndex = page)
        val selected = remember(state.selectedTimestamp.value) {
            // Recomputed only when the selected timestamp changes, not on every recomposition.
            millisToDate(millis = state.selectedTimestamp.value)
        }
        val range = remember(state.range.value) {
            // A null range stays null. Either end may be null on its own, for example a range with
            // a begin but no end yet.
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
                // The same zone is used to split the old timestamp and to build the new one, so
                // the kept time of day stays unchanged.
                val timeZone = i3_2.Companion.a()
                val current = j3_2.f(f0_2.Companion.a(state.selectedTimestamp.value), timeZone)
                // 保留当前选中时间的时分秒，只替换年月日
                state.updateSelectedTimestamp(
                    j3_2.d(
                        f2_2(newYear, z2_2.a(newMonth), newDay, current.j(), current.k(), current.o(), current.n()),
                        timeZone,
                    ).n()
                )
            }
        }
        MonthView(
            year = year,
            month = month,
            range = range,
            selected = selected,
            onDateSelected = onDateSelected,
        )
    }
}
