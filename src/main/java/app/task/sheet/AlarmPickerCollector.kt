/*
 * Shows a popup page through showPopupPage with the shared store, scope and confirm dialog state,
 * and passes it a callback that turns the picker's alarm flag on.
 */
package app.task.sheet

import app.theme.ExtraStore
import app.list.base.CommonConfirmDialogState
import com.prileza.check.list.page.alarm.showPopupPage
import kotlinx.coroutines.CoroutineScope

internal class AlarmPickerCollector(
    private val extras: ExtraStore,
    private val scope: CoroutineScope,
    private val confirmState: CommonConfirmDialogState,
    private val state: CalendarTimePickerState,
) {
    suspend operator fun invoke() {
        showPopupPage(
            appState = extras,
            scope = scope,
            confirmDialogState = confirmState,
            onGranted = { SetSheetVisibleSuspend(state).invoke() },
        )
    }
}
