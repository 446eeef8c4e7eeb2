package app.detail.share

import android.Manifest
import android.os.Build
import app.list.base.getActivity
import app.theme.ExtraStore
import com.prileza.check.list.base.BasePermissionActivity

object NotificationPermissions {

    /**
     * Asks for the notification permission and returns whether it is granted. Below API 33 there is
     * nothing to ask; without a permission-capable activity it returns false.
     */
    suspend fun request(env: ExtraStore): Boolean {
        if (Build.VERSION.SDK_INT < 33) return true
        val activity = env.getActivity() as? BasePermissionActivity ?: return false
        return activity.requestPermission(Manifest.permission.POST_NOTIFICATIONS)
    }
}
