/*
 * Renders a labelled switch bound to the picker's alarm flag. Turning it on launches
 * AlarmPickerCollector in the given scope, which may later set the flag to true. Turning it off
 * clears the flag at once. The switch only shows alarmEnabled, so it looks different only after
 * that flag is written.
 */
package app.task.sheet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.theme.ExtraStore
import app.theme.Layout
import app.list.base.CommonConfirmDialogState
import com.prileza.check.list.base.CommonSwitch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CalendarTimePickerContent(
    private val state: CalendarTimePickerState,
    private val scope: CoroutineScope,
    private val extras: ExtraStore,
    private val confirmState: CommonConfirmDialogState,
) {
    private fun onConfirm(confirmed: Boolean) {
        if (confirmed) {
            // The flag is not set here. A new collector is built on each toggle, and the switch
            // stays off until the collector's callback runs.
            scope.launch { AlarmPickerCollector(extras, scope, confirmState, state).invoke() }
        } else {
            state.alarmEnabled.value = false
        }
    }

    @Composable
    fun renderContent() {
        Text(
            "提醒",
            color = MaterialTheme.colorScheme.onBackground.copy(0.8f),
            fontSize = Layout.fontSize.medium,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.width(Layout.padding.medium))
        // The first switch parameter is left at its default
        CommonSwitch(checked = state.alarmEnabled.value) { onConfirm(it) }
    }
}
