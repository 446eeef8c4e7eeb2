package page.history

import app.util.formatDate
import cc.a_2
import cc.f0_2
import cc.i3_2
import cc.j3_2

/**
 * Sorts the records newest first and inserts a date label before each new day.
 */
fun <T : Any> buildHistoryItems(
    list: List<T>,
    getTime: (T) -> Long?,
): List<HistoryItem> {
    val lm = mutableListOf<HistoryItem>()

    var prevTitle: String? = null
    // Read once, so every record is compared against the same instant.
    val nowM = a_2.b_2.a()

    // sortedBy puts null times first, so after reversing, records without a time come last and get
    // no label.
    list.sortedBy { getTime(it) }.reversed().forEach {
        val time = getTime(it)

        val recordM = HistoryItem(HistoryItemType.RecordItem, it)

        if (time != null) {
            val tdM = f0_2.a(time)

            val prefix =
                if (j3_2.f(nowM, i3_2.a()).f() == j3_2.f(tdM, i3_2.a()).f()) {
                    "今天 "
                } else if ((j3_2.f(nowM, i3_2.a()).i() - 1) ==
                    j3_2.f(tdM, i3_2.a()).i()
                ) {
                    "昨天 "
                } else {
                    ""
                }

            val title = formatDate(time, prefix + "yyyy-MM-dd")
            // Records arrive newest first, so a label is added only when the formatted title
            // changes.
            if (prevTitle == null || prevTitle != title) {
                lm += HistoryItem(HistoryItemType.TimeLabel, title)
                prevTitle = title
            }
        }

        // Added after any label, so each label comes before its first record.
        lm.add(recordM)
    }

    return lm
}
