/*
 * Shows AlarmDialogState's confirm flag as a switch; each toggle launches SetFlagCoroutine in the
 * given scope, and the switch redraws once that coroutine writes confirmChecked.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.runtime.Composable
import com.prileza.check.list.base.CommonSwitch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfirmToggleContent(
    private val state: AlarmDialogState,
    private val scope: CoroutineScope
) {
    @Composable
    fun ConfirmToggleText() {
        // Reading the value during composition makes the switch recompose when the flag changes.
        val checked = state.confirmChecked.value
        CommonSwitch(
            checked = checked,
            onCheckedChange = {
                toggleConfirm(scope, state, it)
            }
        )
    }

    companion object {
        fun toggleConfirm(
            scope: CoroutineScope,
            state: AlarmDialogState,
            flag: Boolean
        ) {
            scope.launch {
                SetFlagCoroutine(
                    state = state,
                    flag = flag
                )()
            }
        }
    }
}
