package app.focus.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.theme.Layout
import app.util.formatDate
import com.prileza.check.list.page.focus.FocusSummaryViewModel
import com.prileza.check.list.page.focus.TimeRangeType

/**
 * The summary's span picker: week, month or year, and arrows that step offset back or forward
 * through spans of that kind; the label shows the span's first and last day.
 */
@Composable
fun FocusDateNavigator(
    viewModel: FocusSummaryViewModel,
    typeState: MutableState<TimeRangeType>,
    offset: MutableState<Int>,
) {
    val range = typeState.value.rangeFunction().invoke(offset.value)
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = Layout.padding.small),
        horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
    ) {
        TimeRangeType.entries.forEach { type ->
            TextButton(onClick = { typeState.value = type }) {
                Text(
                    type.label,
                    color = if (typeState.value == type) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.outline,
                )
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButton(onClick = { offset.value -= 1 }) { Text("<") }
        Text(
            "${range.first.formatDate("yyyy-MM-dd")} ~ ${range.second.formatDate("yyyy-MM-dd")}",
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Center,
        )
        TextButton(onClick = { offset.value += 1 }) { Text(">") }
    }
}
