package app.detail.share

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import app.list.base.getActivity
import app.theme.ExtraStore
import kotlinx.coroutines.flow.first

/**
 * Whether the app's notifications are switched on in the system settings; false without an
 * activity.
 */
fun isNotificationEnabled(env: ExtraStore): Boolean {
    val activity = env.getActivity() ?: return false
    return NotificationManagerCompat.from(activity).areNotificationsEnabled()
}

/**
 * Reports where the notification permission stands. Before Android 13 there is no runtime
 * permission, so it counts as granted. After a refusal the rationale flag is set, which reads as
 * Denied; before the first request and after a permanent refusal it reads as NotDetermined.
 * Without an activity the callback is never invoked.
 */
fun checkNotificationPermission(
    env: ExtraStore,
    result: (PermissionStatus) -> Unit,
) {
    val activity = env.getActivity() ?: return
    val permission = Manifest.permission.POST_NOTIFICATIONS
    when {
        Build.VERSION.SDK_INT < 33 -> result(PermissionStatus.Authorized)
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED ->
            result(PermissionStatus.Authorized)
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> result(PermissionStatus.Denied)
        else -> result(PermissionStatus.NotDetermined)
    }
}

/**
 * Opens the app's notification settings and, once the user is back on the page, returns whether
 * notifications are switched on.
 */
internal suspend fun requestNotificationAuthorization(env: ExtraStore): Boolean {
    val activity = env.getActivity() as? ComponentActivity ?: return false
    activity.startActivity(
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
    )
    // The page pauses while the settings are in front and resumes when the user comes back.
    activity.lifecycle.currentStateFlow.first { it != Lifecycle.State.RESUMED }
    activity.lifecycle.currentStateFlow.first { it == Lifecycle.State.RESUMED }
    return isNotificationEnabled(env)
}
