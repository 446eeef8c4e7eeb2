/*
 * Holds a year and month, with checked creation, day lookup and month arithmetic.
 */
package com.prileza.check.list.base

import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import java.time.Month

data class YearMonth(
    val year: Int,
    val month: Int,
) {

    companion object {
        fun of(year: Int, month: Int): YearMonth {
            if (month !in 1..12)
                throw IllegalArgumentException("Month must be between 1 and 12")
            return YearMonth(year, month)
        }

        fun of(year: Int, month: Month): YearMonth =
            YearMonth(year, month.number)
    }

    fun atDay(dayOfMonth: Int) = LocalDate(
        year,
        month,
        dayOfMonth,
    )

    fun plusMonths(months: Long): YearMonth {
        // Counts months from year zero, adds, then splits again: 2023-11 plus 3 gives 24289, year
        // 2024, month 2.
        var moy = year * 12L + (month - 1) + months
        val newYear = (moy / 12).toInt()
        val newMonth = (moy % 12 + 1).toInt()
        return YearMonth(newYear, newMonth)
    }

}
