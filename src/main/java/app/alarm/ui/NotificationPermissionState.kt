/*
 * Keeps the notification permission status in Compose state and runs the request flow.
 * `checkPermission` writes `permissionState`, while `requestPermission` only returns a Boolean and
 * never writes the state. The state therefore changes only on a later `checkPermission` call. On
 * Android, both methods first test whether notifications are enabled.
 */
package app.alarm.ui

import androidx.compose.runtime.mutableStateOf
import app.detail.share.NotificationPermissions
import app.detail.share.PermissionStatus
import app.detail.share.checkNotificationPermission
import app.detail.share.isNotificationEnabled
import app.detail.share.requestNotificationAuthorization
import app.list.base.CommonConfirmDialogState
import app.list.base.Platform
import app.list.base.getPlatform
import app.theme.ExtraStore

internal class NotificationPermissionState {

    /**
     * The status starts as `NotDetermined`. Composables that read `.value` recompose whenever
     * `checkPermission` writes a new status.
     */
    val permissionState = mutableStateOf(PermissionStatus.NotDetermined)

    fun checkPermission(env: ExtraStore) {
        // When Android notifications are off, the status is forced to `NotDetermined` without a
        // platform query, matching the case where `requestPermission` shows the confirm dialog.
        if (getPlatform() == Platform.Android && !isNotificationEnabled(env)) {
            permissionState.value = PermissionStatus.NotDetermined
            return
        }
        // The status arrives through the callback rather than a return value, so `permissionState`
        // keeps its old value until the callback runs.
        checkNotificationPermission(env) { permissionState.value = it }
    }

    suspend fun requestPermission(
        env: ExtraStore,
        confirmState: CommonConfirmDialogState
    ): Boolean {
        // Android 上未开启通知时，先经用户确认再去开启
        if (getPlatform() == Platform.Android && !isNotificationEnabled(env)) {
            // `requestResult` suspends until the user answers. Because `cancelable` is false, the
            // dialog must be answered through its buttons.
            val navigateToNotificationSettings = confirmState.requestResult(
                message = "应用内提醒功能需要开启闹钟和提醒权限，请问是否跳转设置？",
                confirmText = "去设置",
                cancelable = false
            )
            if (!navigateToNotificationSettings) return false
            if (!requestNotificationAuthorization(env)) return false
        }
        // Other platforms, or Android with notifications already enabled, reach this call
        // directly.
        return NotificationPermissions.request(env)
    }

}
