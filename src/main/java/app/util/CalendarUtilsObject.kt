package app.util

/**
 * Clock access for callers that name CalendarUtils, Java ones included.
 */
object CalendarUtils {
    @JvmStatic
    fun nowMillis(): Long = app.util.nowMillis()

    @JvmStatic
    fun getCurrentTime(): Long = app.util.nowMillis()
}
