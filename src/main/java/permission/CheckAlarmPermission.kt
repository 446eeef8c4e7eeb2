package permission

import android.app.AlarmManager
import android.os.Build
import app.list.base.getActivity
import app.theme.ExtraStore
import app.util.PermissionChecker

class AlarmPermissionResult(val isGranted: Boolean)

/**
 * Whether alarms can ring: notifications may be posted and exact alarms may be set. Without an
 * activity the callback is not invoked.
 */
fun checkAlarmPermission(env: ExtraStore, result: (AlarmPermissionResult) -> Unit) {
    val activity = env.getActivity() ?: return
    val exact = Build.VERSION.SDK_INT < 31 || activity.getSystemService(AlarmManager::class.java)?.canScheduleExactAlarms() == true
    result(AlarmPermissionResult(PermissionChecker.isGranted(activity) && exact))
}
