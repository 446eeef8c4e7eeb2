package app.notification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * The app's notification switch in the system settings: whether it is on, and a request that
 * opens the settings page and answers once the user is back on the page.
 */
object NotificationHelper {

    private var requesting: Activity? = null

    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun requestNotificationPermission(activity: Activity) {
        requesting = activity
        activity.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        )
    }

    /** Emits whether notifications are on once the requesting page has paused and resumed. */
    fun getPermissionResultFlow(): Flow<Boolean> = flow {
        val activity = requesting
        if (activity is LifecycleOwner) {
            activity.lifecycle.currentStateFlow.first { it != Lifecycle.State.RESUMED }
            activity.lifecycle.currentStateFlow.first { it == Lifecycle.State.RESUMED }
        }
        emit(activity != null && areNotificationsEnabled(activity))
    }
}
