package common

import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.core.net.toUri
import app.list.base.getActivity
import app.theme.LocalAppState

/**
 * Opens the system page where the user allows exact alarms for this app (Android 12 and later;
 * before that they need no permission).
 */
object LocalRequestExactAlarmPermission {
    val current: suspend () -> Unit
        @Composable get() {
            val store = LocalAppState.current
            return {
                val activity = store.getActivity()
                if (Build.VERSION.SDK_INT >= 31 && activity != null) {
                    activity.startActivity(
                        Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, "package:${activity.packageName}".toUri())
                    )
                }
            }
        }
}
