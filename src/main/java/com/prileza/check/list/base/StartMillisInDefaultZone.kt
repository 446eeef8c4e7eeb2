package com.prileza.check.list.base

import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn

/**
 * Epoch millis of the start of this day in the device's time zone.
 */
fun LocalDate.startMillisInDefaultZone(): Long =
    atStartOfDayIn(TimeZone.currentSystemDefault()).toEpochMilliseconds()
