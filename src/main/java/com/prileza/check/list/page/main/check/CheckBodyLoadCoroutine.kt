/*
 * A suspending wrapper that passes the count, enabled and visibility state, the confirm dialog
 * state and both callbacks unchanged to showCreateLimitTipInternal.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.runtime.State
import app.list.base.CommonConfirmDialogState

suspend fun checkBodyLoadCoroutine(
    countState: State<Int>,
    enabledState: State<Boolean>,
    visibleState: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    showCreateLimitTipInternal(countState, enabledState, visibleState, confirmState, onCancel, onConfirm)
}
