package com.prileza.check.list.page.alarm

import app.alarm.ui.AlarmRepeatTypeState
import app.alarm.ui.SelectCheckActionSheetState
import androidx.compose.runtime.Composable
import com.prileza.check.list.base.OnePixelLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import setting.SettingItemRow

/**
 * Renders the alarm detail rows and hands each row's click to a selection action run on scope.
 */
class AlarmDetailActionSheetContent(
    val dialogState: AlarmDialogState,
    val scope: CoroutineScope,
    val selectState: SelectCheckActionSheetState,
    val repeatState: AlarmRepeatTypeState,
) {

    @Composable
    operator fun invoke() {
        // The target row and its divider appear only while targetVisible is true; the repeat row
        // always shows.
        if (dialogState.targetVisible.value) {
            SettingItemRow(
                title = "提醒对象",
                titleContent = TargetTypeLabelContent(dialogState = dialogState),
                contentContent = ContentTextContent(dialogState = dialogState),
                onClick = { launchTargetSelect(scope, selectState, dialogState) },
            )
            OnePixelLine()
        }
        SettingItemRow(
            title = "重复",
            titleContent = TitleTextContent(dialogState = dialogState),
            onClick = { launchRepeatSelect(scope, repeatState, dialogState) },
        )
        // The divider sits inside this branch, so no stray line is drawn when the toggle row is
        // absent.
        if (dialogState.enabled.value) {
            OnePixelLine()
            SettingItemRow(
                title = "启用",
                showArrow = false,
                titleContent = ConfirmToggleContent(dialogState = dialogState, scope = scope),
            )
        }
    }
    companion object {
        /**
         * The action runs inside scope.launch, so the click handler returns at once.
         */
        fun launchTargetSelect(scope: CoroutineScope, selectState: SelectCheckActionSheetState, dialogState: AlarmDialogState) {
            scope.launch {
                OpenCheckSelectAction(selectState, dialogState)()
            }
        }

        fun launchRepeatSelect(scope: CoroutineScope, repeatState: AlarmRepeatTypeState, dialogState: AlarmDialogState) {
            scope.launch {
                OpenRepeatPickerAction(repeatState, dialogState)()
            }
        }
    }
}
