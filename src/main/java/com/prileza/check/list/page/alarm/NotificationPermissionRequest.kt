/*
 * Handles a request for notification permission. If the status is anything other than Denied, it
 * asks the requester, then shows a toast on refusal or rechecks the stored status on a grant. If
 * the status is Denied, it shows a dialog that cannot be dismissed, and confirming that dialog
 * opens the app settings.
 */
package com.prileza.check.list.page.alarm

import app.alarm.ui.NotificationPermissionState
import app.list.base.CommonConfirmDialogState
import app.list.base.openAppSettings
import app.list.base.showToast
import app.detail.share.PermissionStatus
import app.theme.ExtraStore

internal class NotificationPermissionRequest(
    private val permissionState: NotificationPermissionState,
    private val confirmState: CommonConfirmDialogState,
    private val extraStore: ExtraStore,
    private val permissionRequester: NotificationPermissionState,
) {
    suspend operator fun invoke() {
        if (permissionState.permissionState.value != PermissionStatus.Denied) {
            val result = permissionRequester.requestPermission(extraStore, confirmState)
            if (!result) {
                showToast("😢 未授予通知权限～")
            } else {
                // Re-reads the status so that permissionState reflects the grant even when the
                // requester is a separate instance.
                permissionState.checkPermission(extraStore)
            }
        } else {
            // Permanently denied: the user has to grant it in the app settings
            val result = confirmState.requestResult(
                message = "🈲 缺少通知权限，请到应用设置开放权限！",
                cancelable = false,
                confirmText = "前往设置"
            )
            if (result) {
                openAppSettings()
            }
        }
    }
}
