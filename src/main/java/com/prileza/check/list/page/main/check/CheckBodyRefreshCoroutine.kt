/*
 * A suspending wrapper that forwards one check detail, a coroutine scope, the view model, three
 * state holders, the confirm dialog state and two callbacks to duplicateCheckAction.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.runtime.State
import app.list.base.CommonConfirmDialogState
import com.prileza.check.list.domain.room.po.CheckDetailModel
import kotlinx.coroutines.CoroutineScope

suspend fun checkBodyRefreshCoroutine(
    detail: CheckDetailModel,
    scope: CoroutineScope,
    model: CheckViewModel,
    countState: State<Int>,
    enabledState: State<Boolean>,
    visibleState: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    // The arguments keep the order they were received in, except detail, which goes last.
    duplicateCheckAction(
        scope,
        model,
        countState,
        enabledState,
        visibleState,
        confirmState,
        onCancel,
        onConfirm,
        detail
    )
}
