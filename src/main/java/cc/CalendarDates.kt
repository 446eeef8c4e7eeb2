package cc

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus

/**
 * The days of a calendar page: the date [offset] days after [start]. A date counts whole days, so
 * the zone the page is shown in does not move it.
 */
object CalendarDates {
    fun dayOf(start: LocalDate, offset: Int, zone: TimeZone): LocalDate = start.plus(offset, DateTimeUnit.DAY)
}

/** The time zone calendar pages count their days in: the device's. */
object ZoneProvider {
    fun defaultZone(): TimeZone = TimeZone.currentSystemDefault()
}
