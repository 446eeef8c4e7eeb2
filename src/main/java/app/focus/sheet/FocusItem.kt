package app.focus.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout
import app.util.formatDate
import app.util.formatDuration
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.page.focus.TimeRangeType
import kotlinx.coroutines.CoroutineScope

/**
 * One title of the summary: how many records and how much time it has within range, and the time
 * of each day it was recorded on.
 */
@Composable
fun FocusItem(
    range: Pair<Long, Long>,
    scope: CoroutineScope,
    list: List<Pair<Long, List<FocusRecordEntity>>>,
    typeState: MutableState<TimeRangeType>,
    targetTag: String,
) {
    val records = list.flatMap { it.second }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Layout.padding.small)
            .clip(Layout.roundShape.medium)
            .background(MaterialTheme.colorScheme.surface)
            .padding(Layout.padding.medium),
    ) {
        Text(targetTag.ifEmpty { "无标题" }, fontSize = Layout.fontSize.medium)
        Text(
            "${records.size}个记录 · ${records.sumOf { it.focusTime ?: 0L }.formatDuration()}",
            fontSize = Layout.fontSize.small,
            color = MaterialTheme.colorScheme.outline,
        )
        list.sortedByDescending { it.first }.forEach { (day, dayRecords) ->
            Text(
                "${day.formatDate("MM-dd")}  ${dayRecords.sumOf { it.focusTime ?: 0L }.formatDuration()}",
                fontSize = Layout.fontSize.small,
            )
        }
    }
}
