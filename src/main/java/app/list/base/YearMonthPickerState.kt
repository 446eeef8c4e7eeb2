/*
 * Holds the picker's visibility, the displayed year-month pair and the change callback; show
 * replaces all three together.
 */
package app.list.base

import androidx.compose.runtime.mutableStateOf
import app.util.currentYearMonth

/**
 * 年月选择器状态
 */
class YearMonthPickerState {
    val yearMonth = mutableStateOf(currentYearMonth()) // 显示的日期
    val visible = mutableStateOf(false) // 是否显示
    var onDateChanged: (Pair<Int, Int>) -> Unit = {} // 日历改变回调

    /**
     * 打开展示
     */
    fun show(
        yearMonth: Pair<Int, Int>,
        onDateChanged: (Pair<Int, Int>) -> Unit,
    ) {
        // This class never resets the callback, so it stays set after the picker hides, until the
        // next show.
        this.onDateChanged = onDateChanged
        this.yearMonth.value = yearMonth
        this.visible.value = true
    }
}
