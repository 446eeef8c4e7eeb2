package app.focus.sheet

import androidx.compose.runtime.Composable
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
    SettingItemRow(
        title = "开始时间",
        onClick = remember(scope, pickerState, state) {
            { scope.launch { StartTimeLoadSuspend(pickerState, state) } }
        },
        trailingContent = { StartTimeLabel(state) },
    )
    OnePixelLine()
    SettingItemRow(
        title = "结束时间",
        onClick = remember(scope, pickerState, state) {
            { scope.launch { EndTimeLoadSuspend(pickerState, state) } }
        },
        trailingContent = { EndTimeLabel(state) },
    )
}
