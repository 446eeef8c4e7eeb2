package com.prileza.check.list.page.alarm

import app.detail.share.isNotificationEnabled
import app.detail.share.requestNotificationAuthorization
import app.list.base.CommonConfirmDialogState
import app.theme.ExtraStore
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [onGranted] once the app may show notifications, which the background service and the
 * alarms need. When they are switched off, the confirm dialog asks first and the system settings
 * open; a refusal, or coming back with them still off, runs nothing.
 */
suspend fun showPopupPage(
    appState: ExtraStore,
    scope: CoroutineScope,
    confirmDialogState: CommonConfirmDialogState,
    onGranted: suspend () -> Unit,
) {
    if (!isNotificationEnabled(appState)) {
        val open = confirmDialogState.requestResult(
            message = "🔔 需要开启通知权限，请到应用设置开放权限！",
            confirmText = "前往设置",
        )
        if (!open || !requestNotificationAuthorization(appState)) return
    }
    onGranted()
}
