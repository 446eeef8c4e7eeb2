/*
 * Formats epoch-millisecond timestamps with one SimpleDateFormat, built from the given pattern and
 * the default locale.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatter(pattern: String) {

    private val formatter = SimpleDateFormat(pattern, Locale.getDefault())

    fun format(time: Long): String {
        return formatter.format(Date(time))
    }
}
