package common

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import app.list.base.getActivity
import app.theme.LocalAppState
import com.prileza.check.list.base.BasePermissionActivity

/**
 * Asks for the permission to post notifications through the page's activity. Before Android 13
 * there is nothing to ask.
 */
object LocalRequestNotificationPermission {
    val current: suspend () -> Unit
        @Composable get() {
            val store = LocalAppState.current
            return {
                val activity = store.getActivity()
                if (Build.VERSION.SDK_INT >= 33 && activity is BasePermissionActivity) {
                    activity.requestPermission(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
}
