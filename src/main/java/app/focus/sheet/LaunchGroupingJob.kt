/*
 * Groups focus records by calendar day on the IO dispatcher. It then publishes into the given
 * state one pair per day of the range, each holding that day's records.
 */
package app.focus.sheet

import androidx.compose.runtime.MutableState
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.prileza.check.list.domain.room.po.sortTime
import kotlinx.coroutines.Dispatchers

class LaunchGroupingJob(
    private val scope: CoroutineScope,
    private val range: Pair<Long, Long>,
    private val list: List<FocusRecordEntity>,
    private val state: MutableState<List<Pair<Long, List<Any>>>>
) {
    operator fun invoke() {
        scope.launch(Dispatchers.IO) {
            val rangeList = CalendarUtils.daysInRange(range)
            val groupBy = LinkedHashMap<Long, MutableList<FocusRecordEntity>>()

            // 按记录所在日期分组
            list.forEach {
                // Records with no sortTime are put under the day that contains millisecond 0.
                val dateOfMillis = CalendarUtils.startOfDayMillis(it.sortTime ?: 0L)
                val targetList = groupBy.getOrPut(dateOfMillis) { arrayListOf() }
                targetList += it
            }
            state.value = buildList {
                // Days follow daysInRange order, and days without records get an empty list.
                // Records on days outside the range are dropped.
                rangeList.forEach { key ->
                    val entry = groupBy[key] ?: arrayListOf()
                    add(key to entry)
                }
            }
        }
    }
}
