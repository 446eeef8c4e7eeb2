/*
 * Draws the reminder detail rows: an optional target row, a repeat row that is always shown, and
 * an optional enable toggle, with one-pixel lines between them. Clicking a row does no work
 * directly. It launches a coroutine in the supplied scope, which runs the target-selection or
 * repeat-selection flow against the shared dialog and sheet states.
 */
package com.prileza.check.list.page.alarm

import app.alarm.ui.AlarmRepeatTypeState
import app.alarm.ui.SelectCheckActionSheetState
import androidx.compose.runtime.Composable
import com.prileza.check.list.base.OnePixelLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.setting.SettingItemRow

class AlarmDetailActionSheetContent(
    val dialogState: AlarmDialogState,
    val scope: CoroutineScope,
    val selectState: SelectCheckActionSheetState,
    val repeatState: AlarmRepeatTypeState,
) {

    @Composable
    operator fun invoke() {
        // The target row and the divider after it are shown only while targetVisible is true.
        if (dialogState.targetVisible.value) {
            SettingItemRow(
                title = "提醒对象",
                trailing = { TargetTypeLabelContent(dialogState).LabelContent() },
                below = { ContentTextContent(dialogState).ContentText() },
                onClick = { launchTargetSelect(scope, selectState, dialogState) },
            )
            OnePixelLine()
        }
        SettingItemRow(
            title = "重复",
            trailing = { TitleTextContent(dialogState).TitleText() },
            onClick = { launchRepeatSelect(scope, repeatState, dialogState) },
        )
        if (dialogState.enabled.value) {
            // The divider is inside this branch so that no line trails the repeat row when the
            // toggle is hidden.
            OnePixelLine()
            SettingItemRow(
                title = "启用",
                showArrow = false,
                trailing = { ConfirmToggleContent(dialogState, scope).ConfirmToggleText() },
            )
        }
    }
    companion object {
        /**
         * The click handler returns at once, and the selection flow runs later in the given scope.
         */
        fun launchTargetSelect(scope: CoroutineScope, selectState: SelectCheckActionSheetState, dialogState: AlarmDialogState) {
            scope.launch {
                LoadAlarmEntityCoroutine(selectState, dialogState)()
            }
        }

        fun launchRepeatSelect(scope: CoroutineScope, repeatState: AlarmRepeatTypeState, dialogState: AlarmDialogState) {
            scope.launch {
                RefreshStateCoroutine(repeatState, dialogState)()
            }
        }
    }
}
