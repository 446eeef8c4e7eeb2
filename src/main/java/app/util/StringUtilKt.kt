/*
 * Collects formatting and checking helpers for epoch-millisecond timestamps, durations, file
 * sizes, phone numbers, emails and emoji. Calendar comparisons turn both Long values into local
 * dates in the given time zone. The clock-style formatters split a Duration into whole hours,
 * minutes and seconds and join them through joinTimeUnits. The relative-time texts measure against
 * the current clock. generateUniqueName supplies the UUID names used for files in this package.
 */
@file:JvmName("StringUtilKt")

package app.util

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format.FormatStringsInDatetimeFormats
import kotlinx.datetime.format.byUnicodePattern
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlin.math.pow
import kotlin.math.round
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * 按 [pattern] 格式化为日期字符串，默认格式为 `yyyy-MM-dd HH:mm:ss`
 * @return 格式化后的字符串，如 "2023-01-01 12:00:00"
 */
fun Long.formatDate(pattern: String = "yyyy-MM-dd HH:mm:ss"): String= DateFormatter(pattern).format(this)

/**
 * 解析符合 `yyyy-MM-dd HH:mm:ss` 格式的字符串为 Instant 对象（按 UTC+8 时区）
 * @param dateTimeString 要解析的日期字符串，必须精确符合格式
 * @return 解析成功返回 Instant 对象
 *
 */
@OptIn(FormatStringsInDatetimeFormats::class)
fun parseDateTime(dateTimeString: String): Instant {
    // The pattern is fixed and the offset is a constant UTC+8, so the input must match exactly and
    // the device time zone plays no part.
    val formatter = LocalDateTime.Format {
        byUnicodePattern("yyyy-MM-dd HH:mm:ss")
    }

    return formatter.parse(dateTimeString).toInstant(
        TimeZone.of("UTC+8")
    )
}

/**
 * 判断当前时间是否与另一个时间同一天
 * @param other 其他时间
 * @return 是否同一天
 */
fun Long.isSameDay(other: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): Boolean {
    // Compares calendar dates, not a 24-hour span: 23:59 and 00:01 the next day in that zone count
    // as different days.
    return Instant.fromEpochMilliseconds(this).toLocalDateTime(timeZone).date == Instant.fromEpochMilliseconds(other).toLocalDateTime(timeZone).date
}

/** Whether this time falls in the same year as [other]. */
fun Long.isSameYear(other: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): Boolean {
    return Instant.fromEpochMilliseconds(this).toLocalDateTime(timeZone).year == Instant.fromEpochMilliseconds(other).toLocalDateTime(timeZone).year
}

/**
 * 判断当前时间是否与另一个时间同一月
 * @param other 其他时间
 * @return 是否同一月
 */
fun Long.isSameMonth(other: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): Boolean {
    // Both the year and the month number are compared.
    return isSameYear(other, timeZone) && Instant.fromEpochMilliseconds(this).toLocalDateTime(timeZone).monthNumber == Instant.fromEpochMilliseconds(other).toLocalDateTime(timeZone).monthNumber
}

/**
 * 格式化时钟形式时间
 * HH:mm:ss，不足一小时为 mm:ss
 * @return 格式化后的字符串，如 "01:02:03"
 */
fun Long.formatClockTime(): String {
    // Hours are not wrapped at 24: 3723000 ms gives "01:02:03", 65000 ms gives "01:05", and
    // 90000000 ms gives "25:00:00".
    val timeComponents = duration()
    val hours = timeComponents.inWholeHours
    val minutes = timeComponents.inWholeMinutes % 60
    val seconds = timeComponents.inWholeSeconds % 60
    return if (hours > 0) {
        joinTimeUnits(hours, minutes, seconds)
    } else {
        joinTimeUnits(minutes, seconds)
    }
}

/**
 * 判断字符串是否是邮箱
 */
fun isValidEmail(email: String): Boolean {
    // Requires exactly one @ with at least one allowed character on each side. No dot is required
    // after the @.
    return Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\$").matches(email)
}

/**
 * 判断字符串是否去除所有非数字字符后为 10 位数字手机号
 * 例如 123-456-7890 → 1234567890
 */
fun isTenDigitPhone(input: String): Boolean {
    val digitsOnly = input.filter { it.isDigit() }
    return digitsOnly.length == 10
}

/**
 * 相对时间显示
 */
fun Long.formatTimeAgo(): String {
    val now = Clock.System.now().toEpochMilliseconds()
    // Truncating division makes each unit whole, and the largest non-zero unit wins: a 90-minute
    // diff gives "1 小时前". A future timestamp has a negative diff and falls through to "刚刚".
    val diff = now - this
    val days = diff / 86400000
    val hours = diff / 3600000
    val minutes = diff / 60000
    
    return when {
        days > 0 -> "$days 天前"
        hours > 0 -> "$hours 小时前"
        minutes > 0 -> "$minutes 分钟前"
        else -> "刚刚"
    }
}

/**
 * 剩余时间显示
 */
fun Long.formatTimeUntil(): String {
    return (this - CalendarUtils.nowMillis()).let { remaining ->
        if (remaining < 60000) {
            "即将"
        } else {
            // Units wrap here, unlike formatExpiry: 90061000 ms left gives "1天1小时1分钟后". Under a
            // minute gives "即将". Hours print even as 0 once days are present.
            val minutes = remaining / 60000 % 60
            val hours = remaining / 3600000 % 24
            val days = remaining / 86400000
            
            buildString {
                if (days > 0) append("${days}天")
                if (hours > 0 || days > 0) append("${hours}小时")
                append("${minutes}分钟后")
            }
        }
    }
}

/**
 * 到期时间显示
 */
fun Long.formatExpiry(): String {
    val now = Clock.System.now()
    val remaining = Instant.fromEpochMilliseconds(this) - now
    if (remaining.inWholeMilliseconds <= 0) {
        return "已过期"
    }
    // Totals are not wrapped, so only the largest unit of at least one shows: 25 hours gives "1
    // 天后到期", 90 minutes gives "1 小时后到期", and 30 seconds gives "0 分钟后到期".
    val days = remaining.inWholeDays
    val hours = remaining.inWholeHours
    val minutes = remaining.inWholeMinutes
    return when {
        days >= 1 -> "$days 天后到期"
        hours >= 1 -> "$hours 小时后到期"
        else -> "$minutes 分钟后到期"
    }
}

/**
 * 生成唯一名称 获取随机 UUID 转字符串
 */
@OptIn(ExperimentalUuidApi::class)
fun generateUniqueName(): String {
    return Uuid.random().toString()
}

/**
 * 判断是否为高代理项字符
 */
fun isHighSurrogate(char: Char): Boolean {
    return char in '\ud800'..'\udbff'
}

/**
 * 判断是否为低代理项字符
 */
fun isLowSurrogate(char: Char): Boolean {
    return char in '\udc00'..'\udfff'
}

/**
 * 判断字符串的首个字符是否为 emoji
 */
fun String.containsEmoji(): Boolean {
    if (isEmpty()) return false
    
    // 检查第一个字符
    var codePoint = this[0].code
    
    // 如果是代理项对（emoji 通常是），解码出完整的 emoji
    if (isHighSurrogate(this[0]) && length > 1 && isLowSurrogate(this[1])) {
        // Standard UTF-16 decoding: high 0xD83D and low 0xDE00 give 0x1F600. A lone surrogate
        // keeps its own code and matches no range below.
        codePoint = 0x10000 + ((this[0].code - 0xD800) shl 10) + (this[1].code - 0xDC00)
    }
    
    // 检查是否在常见的 emoji Unicode 范围内
    val isEmoji = when {
        // 基础表情符号
        codePoint in 0x1F600..0x1F64F -> true  // 表情
        codePoint in 0x1F300..0x1F5FF -> true  // 符号和象形文字
        codePoint in 0x1F680..0x1F6FF -> true  // 交通工具和地图
        codePoint in 0x1F900..0x1F9FF -> true  // 补充符号和象形文字
        
        // 更多表情符号范围
        codePoint in 0x2600..0x26FF -> true    // 杂项符号
        codePoint in 0x2700..0x27BF -> true    // 装饰符号
        codePoint in 0xFE00..0xFE0F -> true    // 变体选择器
        codePoint in 0x1F1E6..0x1F1FF -> true  // 区域指示符
        
        else -> false
    }
    
    return isEmoji
}

fun Double.formatDecimal(digits: Int): String {
    // Scales by 10^digits, rounds to the nearest integer with ties to even, then scales back. With
    // 2 digits, 0.125 becomes 12.5, rounds to 12 and prints "0.12". The trim below turns "2.0"
    // into "2".
    var result = ((10.0.pow(digits.toDouble())).let {
        round(this * it) / it
    }).toString()
    if (result.contains('.')) {
        result = result.trimEnd('0').trimEnd('.')
    }
    return result
}

fun differingChars(str1: String, str2: String): String {
    // Returns the characters found in exactly one string, each once, in first-seen order: "abc"
    // and "bcd" give "ad".
    val set1 = str1.toSet()
    val set2 = str2.toSet()
    return ((set1 union set2) - (set1 intersect set2)).joinToString("")
}

/**
 * 格式化文件大小
 */
fun Long.formatFileSize(): String {
    val units = listOf("B", "KB", "MB", "GB", "TB")
    var bytes = this
    var unitIndex = 0
    
    // Integer division only picks the unit, and the printed value is recomputed from the original
    // count. 1536 reaches index 1 (KB), then 1536 / 1024 = 1.5 prints "1.5KB". The unit never goes
    // past TB.
    while (bytes >= 1024 && unitIndex < units.lastIndex) {
        bytes /= 1024
        unitIndex++
    }
    
    // 文件大小为0时显示0B
    return if (bytes == 0L) {
        "0${units[unitIndex]}"
    } else {
        "${(this / 1024.0.pow(unitIndex)).formatDecimal(2)}${units[unitIndex]}"
    }
}

/**
 * 格式化当前时间戳为简短时长字符串
 * 
 * 输出规则:
 * - 当有小时时: "XhYm"（分钟为0时只显示 "Xh"）
 * - 当有分钟时: "Xm"
 * - 只有秒时: "Xs"
 */
fun Long.formatDuration(): String =(this.milliseconds).let { totalMillis ->
    val hours = totalMillis.inWholeHours
    val minutes = totalMillis.inWholeMinutes % 60
    val seconds = totalMillis.inWholeSeconds % 60
    
    when {
        // 5400000 ms gives "1h30m", 3600000 gives "1h" and 45000 gives "45s". Seconds are dropped
        // once minutes or hours exist.
        hours > 0 -> "${hours}h${if (minutes > 0) "${minutes}m" else ""}"
        minutes > 0 -> "${minutes}m"  // 只显示分钟
        else -> "${seconds}s"  // 只显示秒
    }
}

/**
 * 格式化毫秒级时长，末尾显示百分之一秒
 */
fun Long.formatClockMillis(): String {
    val total = duration()
    val hours = total.inWholeHours
    val minutes = total.inWholeMinutes % 60
    val seconds = total.inWholeSeconds % 60
    // Hundredths come straight from the raw millisecond count: 65430 ms gives "01:05:43".
    val millis = this % 1000 / 10
    
    return if (hours > 0) {
        joinTimeUnits(hours, minutes, seconds,millis)
    } else {
        joinTimeUnits(minutes, seconds,millis)
    }
}

/**
 * 时钟形式时间
 */
fun Long.formatClockDuration(): String {
    val total = duration()
    val hours = total.inWholeHours
    val minutes = total.inWholeMinutes % 60
    val seconds = total.inWholeSeconds % 60
    
    return if (hours > 0) {
        joinTimeUnits(hours, minutes, seconds)
    } else {
        joinTimeUnits(minutes, seconds)
    }
}

fun joinTimeUnits(vararg timeUnits: Long): String {
    // Each value is padded to two digits but never cut, so 125 hours prints as "125".
    return timeUnits.joinToString(":") { it.padTwoDigits() }
}

private fun Long.padTwoDigits(): CharSequence = if (this < 10) "0$this" else this.toString()

private fun Long.duration():Duration{
    return (this.milliseconds)
}

/**
 * 格式化手机号码，前3位、中间4位、其余各为一组并以空格分隔，如 123 4567 890
 */
fun formatPhoneNumber(input: String): String {
    // 过滤掉所有非数字字符
    val digitsOnly = input.filter { it.isDigit() }
    
    // 如果长度小于等于3，直接返回
    if (digitsOnly.length <= 3) return digitsOnly
    
    // 分割数字并添加空格
    return buildString {
        // 前3位一组，随后最多4位一组，剩余数字为最后一组
        if (digitsOnly.length <= 7) {
            // Four to seven digits make two groups: "12345" gives "123 45".
            append(digitsOnly.take(3))
            append(" ")
            append(digitsOnly.substring(3))
        } else {
            // With eight or more digits, everything after the seventh digit forms one last group:
            // "12345678901" gives "123 4567 8901".
            append(digitsOnly.take(3))
            append(" ")
            append(digitsOnly.substring(3, 7))
            append(" ")
            append(digitsOnly.substring(7))
        }
    }
}
