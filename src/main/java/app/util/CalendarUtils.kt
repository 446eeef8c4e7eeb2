/*
 * Top-level helpers turn epoch milliseconds into calendar values and build calendar ranges, always
 * in the device's current default time zone, which is read again on each call. Range builders
 * return a pair of epoch milliseconds: the start is inclusive and the end is the next period's
 * local midnight, which is exclusive. A range from these builders can be passed to daysInRange to
 * get one local-midnight timestamp per day. Helpers that read the clock depend on the moment they
 * are called, so two calls near midnight can disagree.
 */
package app.util

import java.time.DayOfWeek
import java.time.Month
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.daysUntil
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn

fun nowMillis(): Long = Clock.System.now().toEpochMilliseconds()

fun currentYear(): Int =
    Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date.year

fun currentYearMonth(): Pair<Int, Int> {
    val date = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    return date.year to date.monthNumber
}

/**
 * Maps any moment to the first instant of its local calendar day, so all times on the same local
 * day give the same value.
 */
fun startOfDayMillis(millis: Long): Long {
    val instant = Instant.fromEpochMilliseconds(millis)
    val timeZone = TimeZone.currentSystemDefault()
    return instant.toLocalDateTime(timeZone).date.atStartOfDayIn(timeZone).toEpochMilliseconds()
}

/**
 * An offset of 0 gives the current month and -1 the previous one. The end is the first instant of
 * the month after the start.
 */
fun monthRangeMillis(monthOffset: Int = 0): Pair<Long, Long> {
    val timeZone = TimeZone.currentSystemDefault()
    val today = Clock.System.now().toLocalDateTime(timeZone).date
    val firstOfMonth = LocalDate(today.year, today.month, 1)
    // Adding months to the first of the month handles year rollover, so an offset of -1 in January
    // gives December of the previous year.
    val start = firstOfMonth.plus(monthOffset.toLong(), DateTimeUnit.MONTH)
    val startMillis = start.atStartOfDayIn(timeZone)
    val endMillis = start.plus(1L, DateTimeUnit.MONTH).atStartOfDayIn(timeZone)
    return startMillis.toEpochMilliseconds() to endMillis.toEpochMilliseconds()
}

/**
 * Converts both ends to local dates and returns the local-midnight millis of each day from the
 * start date up to, but not including, the end date. A start in the middle of a day still includes
 * that day, and a 30-day month range gives 30 entries.
 */
fun daysInRange(range: Pair<Long, Long>): List<Long> {
    val timeZone = TimeZone.currentSystemDefault()
    val startInstant = Instant.fromEpochMilliseconds(range.first)
    val endInstant = Instant.fromEpochMilliseconds(range.second)
    var current = startInstant.toLocalDateTime(timeZone).date
    val end = endInstant.toLocalDateTime(timeZone).date
    val result = mutableListOf<Long>()
    // An end equal to or before the start gives an empty list.
    while (current < end) {
        result.add(current.atStartOfDayIn(timeZone).toEpochMilliseconds())
        current = current.plus(1, DateTimeUnit.DAY)
    }
    return result
}

// Days from today until [date]; negative for dates in the past
fun weekStartOffset(date: LocalDate): Int {
    val current = Clock.System.todayIn(TimeZone.currentSystemDefault())
    return date.daysUntil(current) * -1
}

// Week ranges start on Monday
fun weekRangeMillis(weekOffset: Int = 0): Pair<Long, Long> {
    val timeZone = TimeZone.currentSystemDefault()
    val today = Clock.System.now().toLocalDateTime(timeZone).date
    // ISO numbering runs from Monday as 1 to Sunday as 7, so on a Sunday this steps back 6 days.
    val daysSinceMonday = today.dayOfWeek.isoDayNumber - 1
    val weekStart = today
        .minus(daysSinceMonday, DateTimeUnit.DAY)
        .plus(weekOffset * 7, DateTimeUnit.DAY)
        .atStartOfDayIn(timeZone)
    // Adds seven calendar days to the start date, so the end is local midnight of the next
    // Monday even across a daylight-saving change.
    val weekEnd = weekStart.toLocalDateTime(timeZone).date
        .plus(7, DateTimeUnit.DAY)
        .atStartOfDayIn(timeZone)
    return weekStart.toEpochMilliseconds() to weekEnd.toEpochMilliseconds()
}

/**
 * The end is local midnight of January 1 of the following year, so the range covers the whole
 * chosen year.
 */
fun yearRangeMillis(yearOffset: Int = 0): Pair<Long, Long> {
    val timeZone = TimeZone.currentSystemDefault()
    val year = Clock.System.now().toLocalDateTime(timeZone).date.year + yearOffset
    val startMillis = LocalDate(year, Month.JANUARY, 1).atStartOfDayIn(timeZone)
    val endMillis = LocalDate(year + 1, Month.JANUARY, 1).atStartOfDayIn(timeZone)
    return startMillis.toEpochMilliseconds() to endMillis.toEpochMilliseconds()
}

fun dayOfMonthOf(millis: Long): Int {
    val timeZone = TimeZone.currentSystemDefault()
    return Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone).dayOfMonth
}

/**
 * monthValue must be from 1 to 12; other values go outside the entries list and throw.
 */
fun monthOf(monthValue: Int): Month = Month.entries[monthValue - 1]

fun Month.daysInMonth(year: Int): Int = when (this) {
    Month.FEBRUARY -> if (isLeapYear(year)) 29 else 28
    Month.APRIL, Month.JUNE, Month.SEPTEMBER, Month.NOVEMBER -> 30
    else -> 31
}

/**
 * Gregorian rule: a year divisible by 100 is a leap year only when it is also divisible by 400.
 */
fun isLeapYear(year: Int): Boolean =
    (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)

fun dayOfWeekOf(millis: Long): DayOfWeek {
    val timeZone = TimeZone.currentSystemDefault()
    return Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone).date.dayOfWeek
}

/**
 * Caps the day at the month's length, so day 31 in month 2 of a non-leap year becomes 28. The
 * month must still be from 1 to 12.
 */
fun clampedDate(year: Int, month: Int, day: Int): LocalDate {
    val maxDay = monthOf(month).daysInMonth(year)
    return LocalDate(year, month, minOf(day, maxDay))
}

fun hourAndMinuteOf(millis: Long): Pair<Int, Int> {
    val timeZone = TimeZone.currentSystemDefault()
    val time = Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone).time
    return Pair(time.hour, time.minute)
}

// Next occurrence of the time of day held in [millis]: today if that time is still ahead, else tomorrow
fun daysUntilNextMonth(millis: Long): Long {
    val timeZone = TimeZone.currentSystemDefault()
    val target = Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone)
    val hour = target.hour
    val minute = target.minute
    val now = Clock.System.now().toLocalDateTime(timeZone)
    val today = now.date
    val targetTime = LocalTime(hour, minute)
    // The comparison uses >=, so a target equal to the current minute rolls to tomorrow. Seconds
    // from [millis] are dropped, and the result is epoch millis, not a day count.
    val nextDate = if (now.time >= targetTime) LocalDate.fromEpochDays(today.toEpochDays() + 1) else today
    return LocalDateTime(nextDate, targetTime).toInstant(timeZone).toEpochMilliseconds()
}
