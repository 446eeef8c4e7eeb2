package com.prileza.check.list.page.focus

import app.util.formatDate
import app.util.monthRangeMillis
import app.util.weekRangeMillis
import app.util.yearRangeMillis

/**
 * The span the focus summary counts over; rangeFunction gives the span's start and end millis for
 * an offset from the current one (0 = this week/month/year, -1 = the one before), formatter the
 * span's label.
 */
enum class TimeRangeType(val label: String) {
    Week("周"),
    Month("月"),
    Year("年");

    fun rangeFunction(): (Int) -> Pair<Long, Long> = when (this) {
        Week -> ::weekRangeMillis
        Month -> ::monthRangeMillis
        Year -> ::yearRangeMillis
    }

    fun formatter(offset: Int): String {
        val (start, end) = rangeFunction().invoke(offset)
        return when (this) {
            Week -> "${start.formatDate("yyyy-MM-dd")} ~ ${(end - 1).formatDate("MM-dd")}"
            Month -> start.formatDate("yyyy年MM月")
            Year -> start.formatDate("yyyy年")
        }
    }
}
