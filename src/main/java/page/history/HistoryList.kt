/*
 * Flattens timestamped records into one row list in which each record follows the label row for
 * its day. The caller supplies a function that reads each record's epoch-millisecond time.
 */
package page.history

import app.util.formatDate
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime

/**
 * Sorts the records newest first and inserts a date label before each new day.
 */
fun <T : Any> buildHistoryItems(
    list: List<T>,
    getTime: (T) -> Long?,
): List<HistoryItem> {
    val lm = mutableListOf<HistoryItem>()

    var prevTitle: String? = null
    val nowM = Clock.System.now()

    // An ascending sort puts null times first, so reversing it leaves the newest records first and
    // the untimed ones last, grouped under the last label emitted.
    list.sortedBy { getTime(it) }.reversed().forEach {
        val time = getTime(it)

        val recordM = HistoryItem(HistoryItemType.RecordItem, it)

        if (time != null) {
            val tdM = Instant.fromEpochMilliseconds(time)

            // Today and yesterday are judged by calendar date in the system time zone, not by
            // 24-hour spans. At 00:30, a record from 23:50 counts as yesterday.
            val prefix =
                if (nowM.toLocalDateTime(TimeZone.currentSystemDefault()).date == tdM.toLocalDateTime(TimeZone.currentSystemDefault()).date) {
                    "今天 "
                } else if (nowM.toLocalDateTime(TimeZone.currentSystemDefault()).date.minus(1, DateTimeUnit.DAY) ==
                    tdM.toLocalDateTime(TimeZone.currentSystemDefault()).date
                ) {
                    "昨天 "
                } else {
                    ""
                }

            val title = time.formatDate(prefix + "yyyy-MM-dd")
            // A label is added only when the formatted title changes, so records from the same day
            // share one label.
            if (prevTitle == null || prevTitle != title) {
                lm += HistoryItem(HistoryItemType.TimeLabel, title)
                prevTitle = title
            }
        }

        lm.add(recordM)
    }

    return lm
}
