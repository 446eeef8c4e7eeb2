/*
 * Drives the notification-permission flow by status. Authorized runs the callback at once.
 * NotDetermined asks through a confirm dialog and then requests the permission. Denied offers to
 * open app settings. Any other status does nothing.
 */
package com.prileza.check.list.page.alarm

import app.detail.share.PermissionStatus
import app.detail.share.requestNotificationPermission
import app.list.base.CommonConfirmDialogState
import app.list.base.openAppSettings
import app.list.base.showToast
import app.theme.ExtraStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 请求通知权限
 */
suspend fun AlarmPermissionCoroutine(
    permission: PermissionStatus,
    onGranted: suspend () -> Unit,
    confirmState: CommonConfirmDialogState,
    store: ExtraStore,
    scope: CoroutineScope,
) {
    when (permission) {
        PermissionStatus.Authorized -> {
            onGranted()
        }

        PermissionStatus.NotDetermined -> {
            val confirmed = confirmState.requestResult(
                message = "⚙️ 启用该功能需要通知权限，请问是否授予？",
                confirmText = "授予权限",
            )
            if (!confirmed) return
            // The result lambda goes through onPermissionResult, which is not suspending, so
            // onGranted is started with scope.launch instead of being called here.
            requestNotificationPermission(
                store,
                result = { granted ->
                    onPermissionResult(
                        scope,
                        onGranted,
                        granted
                    )
                },
            )
        }

        PermissionStatus.Denied -> {
            val confirmed = confirmState.requestResult(
                message = "⚙️ 启用该功能需要通知权限，请问是前往设置？",
                confirmText = "去设置",
            )
            // Declining opens nothing and runs no callback.
            if (confirmed) openAppSettings()
        }

        else -> {}
    }
}

/**
 * A false result only shows a toast, and onGranted is skipped.
 */
private fun onPermissionResult(scope: CoroutineScope, onGranted: suspend () -> Unit, it: Boolean) {
    if (it) {
        scope.launch {
            AlarmNotificationRequestCoroutine(onGranted)
        }
    } else showToast("授权失败～")
}
