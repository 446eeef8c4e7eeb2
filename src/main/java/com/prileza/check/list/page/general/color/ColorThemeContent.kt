/*
 * Renders one theme color in a Compose list with the VIP mark shown, and passes checkedState's
 * current value to ColorLazyItem as isVip. Each gesture starts a suspend function in the supplied
 * scope. A click runs ColorConfigClickSuspend with the confirm dialog state and both callbacks. A
 * long click vibrates and then runs ColorConfigSaveSuspend with the popup state. A double click
 * runs ColorConfigDeleteSuspend for this color.
 */
package com.prileza.check.list.page.general.color

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.prileza.check.list.domain.room.po.ThemeColorModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.vibrator
import app.util.VibratorHelper

class ColorThemeContent(
    private val isSelected: Boolean,
    private val isEditable: Boolean,
    private val checkedState: State<Boolean>,
    private val themeColor: ThemeColorModel,
    private val scope: CoroutineScope,
    private val confirmState: CommonConfirmDialogState,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val viewModel: ColorConfigViewModel,
    private val isDefaultTheme: Boolean,
    private val popupState: PositionSourceState,
) {

    @Composable
    fun ThemeContent(visible: Boolean) {
        // Reading value here subscribes this composable, so a change in checkedState recomposes
        // the item.
        val checked = checkedState.value

        // Each handler runs its work in the page's coroutine scope
        val onItemContent: () -> Unit = remember(
            scope, themeColor, isEditable,
            confirmState, onConfirm, checkedState,
            onCancel, viewModel, isDefaultTheme
        ) {
            {
                // The handler receives checkedState itself, not the checked snapshot, so the
                // suspend call reads the value current when it runs.
                scope.launch {
                    ColorConfigClickSuspend(
                        themeColor, isEditable,
                        confirmState, onConfirm, checkedState,
                        onCancel, viewModel, isDefaultTheme
                    )
                }
            }
        }

        val onRefresh: () -> Unit = remember(scope, popupState) {
            {
                VibratorHelper.vibrate(vibrator)
                scope.launch { ColorConfigSaveSuspend(popupState) }
            }
        }

        // Keyed on scope, viewModel and themeColor, so a recycled item deletes its own color and
        // not the one it showed before.
        val onReset: () -> Unit = remember(scope, viewModel, themeColor) {
            { scope.launch { ColorConfigDeleteSuspend(themeColor, viewModel) } }
        }

        ColorLazyItem(
            selected = isSelected,
            needVip = isEditable,
            isVip = checked,
            showVipMark = true,
            colorModel = themeColor,
            onClick = onItemContent,
            onLongClick = onRefresh,
            onDoubleClick = onReset,
        )
    }

}
