/*
 * A suspending wrapper with the same parameters and the same call as checkBodyLoadCoroutine,
 * passing everything unchanged to showCreateLimitTipInternal.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.runtime.State
import app.list.base.CommonConfirmDialogState

suspend fun checkBodyReloadCoroutine(
    countState: State<Int>,
    enabledState: State<Boolean>,
    visibleState: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    showCreateLimitTipInternal(countState, enabledState, visibleState, confirmState, onCancel, onConfirm)
}
