package app.util

/**
 * Clock access for callers that name CalendarUtils, Java ones included.
 */
object CalendarUtils {
    @JvmStatic
    fun nowMillis(): Long = app.util.nowMillis()

    @JvmStatic
    fun getCurrentTime(): Long = app.util.nowMillis()

    fun startOfDayMillis(millis: Long): Long = app.util.startOfDayMillis(millis)

    fun daysInRange(range: Pair<Long, Long>): List<Long> = app.util.daysInRange(range)

    fun dayOfWeek(millis: Long): java.time.DayOfWeek = dayOfWeekOf(millis)
}
