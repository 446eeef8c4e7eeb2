/*
 * Starts the VIP loading flow by first showing a loading message. It then passes three callbacks
 * to a caller-supplied checker, which decides which of them run and when. The callbacks report
 * that loading is done, show a status message, or run the free-days validation. Each callback
 * launches a coroutine in the given scope.
 */
package app.vip

import com.prileza.check.list.page.vip.VipViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.list.base.CommonConfirmDialogState
import app.list.base.CommonLoadingState

fun validateVip(
    scope: CoroutineScope,
    messageState: CommonLoadingState,
    model: VipViewModel,
    confirmDialogState: CommonConfirmDialogState,
) {
    // Each of these helpers returns at once, and the launched coroutine does the suspend work in
    // the caller's scope.
    scope.launch {
        runValidateVip(messageState, model, confirmDialogState)
    }
}

fun showLoadingToast(
    scope: CoroutineScope,
    messageState: CommonLoadingState
) {
    scope.launch {
        VipLoadDoneToast(messageState).run()
    }
}

fun showStatusToast(
    scope: CoroutineScope,
    messageState: CommonLoadingState,
    message: String
) {
    scope.launch {
        VipMessageToast(messageState, message).run()
    }
}

fun loadVip(
    scope: CoroutineScope,
    messageState: CommonLoadingState,
    checkLoading: (
        onLoadDone: () -> Unit,
        onMessage: (message: String) -> Unit,
        afterCheck: () -> Unit,
    ) -> Unit,
    model: VipViewModel,
    confirmDialogState: CommonConfirmDialogState,
) {
    // 开始加载
    messageState.startLoading("💫 正在加载..")
    // 开始检查
    checkLoading(
        { -> showLoadingToast(scope, messageState) },
        { message -> showStatusToast(scope, messageState, message) },
    ) { -> validateVip(scope, messageState, model, confirmDialogState) }
}
