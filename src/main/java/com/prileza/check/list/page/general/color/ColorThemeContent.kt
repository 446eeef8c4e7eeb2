package com.prileza.check.list.page.general.color

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.prileza.check.list.domain.room.po.ThemeColorModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.list.base.c6_2
import app.list.base.jb_2
import app.list.base.lc_2

class ColorThemeContent(
    private val isSelected: Boolean,
    private val isEditable: Boolean,
    private val checkedState: State<Boolean>,
    private val themeColor: ThemeColorModel,
    private val scope: CoroutineScope,
    private val confirmState: jb_2,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val viewModel: ColorConfigViewModel,
    private val isDefaultTheme: Boolean,
    private val popupState: lc_2,
) {

    @Composable
    fun ThemeContent(visible: Boolean) {
        // Reading the value here makes this composable recompose whenever the checked state
        // changes.
        val checked = checkedState.value

        // Each handler runs its work in the page's coroutine scope
        val onItemContent: () -> Unit = remember(
            scope, themeColor, isEditable,
            confirmState, onConfirm, checkedState,
            onCancel, viewModel, isDefaultTheme
        ) {
            {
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
                // This runs synchronously on the click, before the save coroutine is launched.
                c6_2.t()
                scope.launch { ColorConfigSaveSuspend(popupState) }
            }
        }

        val onReset: () -> Unit = remember(scope, viewModel, themeColor) {
            { scope.launch { ColorConfigDeleteSuspend(themeColor, viewModel) } }
        }

        // Unlike the plain item, this one passes isSaveDirt as true.
        ColorLazyItem(
            isSelected = isSelected,
            isEditable = isEditable,
            isChecked = checked,
            isSaveDirt = true,
            themeColor = themeColor,
            onItemContent = onItemContent,
            onRefresh = onRefresh,
            onReset = onReset,
        )
    }

}
