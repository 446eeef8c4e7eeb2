/*
 * Local-time helpers for alarms: one orders alarm entities by time of day, the other truncates a
 * timestamp to the start of its minute. Both use the system default time zone read at call time.
 */
package com.prileza.check.list.domain.room.po

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

// Sorts by time of day (hour and minute) in the local time zone; a missing notify time counts as 0
fun List<AlarmEntity>.sortedByTime(): List<AlarmEntity> {
    val timeZone = TimeZone.currentSystemDefault()
    return sortedWith { o1, o2 ->
        val time1 = Instant.fromEpochMilliseconds(o1.notifyTime ?: 0L).toLocalDateTime(timeZone).time
        val time2 = Instant.fromEpochMilliseconds(o2.notifyTime ?: 0L).toLocalDateTime(timeZone).time
        // Minutes since midnight: 08:05 gives 485 and 23:59 gives 1439. Seconds are ignored, so
        // alarms in the same minute compare equal and keep their input order, since sortedWith is
        // stable.
        val time1Nano = time1.hour * 60 + time1.minute
        val time2Nano = time2.hour * 60 + time2.minute
        time1Nano compareTo time2Nano
    }
}

/**
 * For example, 10:15:42.300 local time returns the timestamp of 10:15:00.000 on the same day, and
 * a value already on a minute boundary comes back unchanged.
 */
fun alignToMinuteStart(timestampMillis: Long): Long {
    // Step 1: 获取本地时区
    val localZone = TimeZone.currentSystemDefault()
// Step 2: 把毫秒戳转换为本地时间
    val instant = Instant.fromEpochMilliseconds(timestampMillis)
    val localDateTime = instant.toLocalDateTime(localZone)

    // Step 3: 重设秒和毫秒为0，只保留到分钟
    val minuteDateTime = LocalDateTime(
        year = localDateTime.year,
        monthNumber = localDateTime.monthNumber,
        dayOfMonth = localDateTime.dayOfMonth,
        hour = localDateTime.hour,
        minute = localDateTime.minute,
        second = 0,
        nanosecond = 0
    )

    // Step 4: 转回 Instant，再转成时间戳（毫秒）
    val alignedInstant = minuteDateTime.toInstant(localZone)
    return alignedInstant.toEpochMilliseconds()
}
