/*
 * Shows the start-time and end-time rows of the create sheet, split by a one-pixel line. Each row
 * opens the date-time picker, which writes its result into the shared create state. Each row's
 * trailing label then reads that state back.
 */
package app.focus.sheet

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.util.formatDate
import androidx.compose.runtime.remember
import app.setting.SettingItemRow
import com.prileza.check.list.base.OnePixelLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun DateTimeActionContent(
    scope: CoroutineScope,
    pickerState: FocusDateTimePickerState,
    state: FocusCreateState,
) {
    // A click launches the picker in scope, so onClick returns at once. remember keeps the same
    // lambda until scope, pickerState or state changes.
    SettingItemRow(
        title = "开始时间",
        onClick = remember(scope, pickerState, state) {
            { scope.launch { StartTimeLoadSuspend(pickerState, state) } }
        },
        trailing = { FocusTimeLabel(state.selectedStartTime.value) },
    )
    OnePixelLine()
    SettingItemRow(
        title = "结束时间",
        onClick = remember(scope, pickerState, state) {
            { scope.launch { EndTimeLoadSuspend(pickerState, state) } }
        },
        trailing = { FocusTimeLabel(state.selectedEndTime.value) },
    )
}

/** A picked time of the create sheet, or a prompt to pick one. */
@Composable
internal fun FocusTimeLabel(time: Long?) {
    // A null time shows the prompt. Otherwise the timestamp is formatted with the pattern
    // yyyy-MM-dd HH:mm and dimmed to 40% alpha.
    Text(
        text = if (time != null) time.formatDate("yyyy-MM-dd HH:mm") else "请选择",
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = .4f),
    )
}
