/*
 * Shows the calendar's year and short month name as a bold, clickable label. In range mode, a tap
 * opens the year-month picker preset to the calendar's year and month. A picked pair, together
 * with the current day of month, goes through CalendarUtils.clampedDate to onDateSelected, and
 * then lastUpdateMillis is stamped. Outside range mode, a tap cancels vibration and shakes the
 * shared ShakeBoxState in the given scope. The click handling lives in companion functions that
 * receive every dependency as an argument.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import app.calendar.CalendarState
import app.list.base.ShakeBoxState
import app.list.base.YearMonthPickerState
import app.list.base.cancelVibration
import app.theme.Layout
import app.util.CalendarUtils
import app.util.formatDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * monthMillis supplies only the month name through formatDate("MMM"), while the year shown comes
 * from calendarState.
 */
class DateCellContent(
    private val rangeMode: Boolean,
    private val yearMonthPickerState: YearMonthPickerState,
    private val calendarState: CalendarState,
    private val onDateSelected: (CalendarState) -> Unit,
    private val scope: CoroutineScope,
    private val shakeBoxState: ShakeBoxState,
    private val monthMillis: Long,
    private val lastUpdateMillis: MutableState<Long>,
) {

    @Composable
    fun MonthLabel() {
        Text(
            modifier = Modifier
                .clip(Layout.roundShape.e())
                .clickable {
                    // The companion function cannot read instance fields, so every constructor
                    // value it needs is passed in explicitly.
                    onClickDate(
                        rangeMode, yearMonthPickerState, calendarState,
                        scope, onDateSelected, lastUpdateMillis, shakeBoxState
                    )
                }
                .padding(
                    horizontal = (Layout.padding.c() / 2),
                    vertical = Layout.padding.e()
                ),
            color = MaterialTheme.colorScheme.primary,
            text = "${calendarState.year} ${monthMillis.formatDate("MMM")}",
            fontSize = Layout.fontSize.e(),
            fontWeight = FontWeight.Bold,
            // 设置数字间隔始终一致
            style = LocalTextStyle.current.copy(
                fontFeatureSettings = "tnum"
            ),
        )
    }

    companion object {

        private fun onClickDate(
            rangeMode: Boolean,
            yearMonthPickerState: YearMonthPickerState,
            calendarState: CalendarState,
            scope: CoroutineScope,
            onDateSelected: (CalendarState) -> Unit,
            lastUpdateMillis: MutableState<Long>,
            shakeBoxState: ShakeBoxState
        ) {
            if (rangeMode)
                yearMonthPickerState.show(
                    defaultDate = Pair(calendarState.year, calendarState.month)
                ) {
                    // it is the (year, month) pair chosen in the picker, which is forwarded as
                    // selectedYearMonth.
                    onRangeSelected(calendarState, onDateSelected, lastUpdateMillis, it)
                }
            else {
                // This is the same feedback the today label gives when selection is disallowed:
                // vibration is cancelled before the shake starts.
                scope.launch {
                    //关闭震动并抖动
                    cancelVibration()
                    shakeBoxState.startShakeAnimation()
                }
            }
        }

        /**
         * Passes the picked year and month with calendarState.dayOfMonth to
         * CalendarUtils.clampedDate, so the day number from the current state is carried into the
         * new month.
         */
        private fun onRangeSelected(
            calendarState: CalendarState,
            onDateSelected: (CalendarState) -> Unit,
            lastUpdateMillis: MutableState<Long>,
            selectedYearMonth: Pair<Int, Int>,
        ) {
            // 跳到选择的年月，但是日期暂时不动
            onDateSelected(
                CalendarUtils.clampedDate(
                    selectedYearMonth.first,
                    selectedYearMonth.second,
                    calendarState.dayOfMonth
                )
            )
            // Updated after the callback, in the same order AnimatedTodayContent uses, to mark
            // when this selection happened.
            lastUpdateMillis.value = CalendarUtils.nowMillis()
        }

    }

}
