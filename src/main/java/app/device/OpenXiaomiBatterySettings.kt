package app.device

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Opens MIUI's battery saver page for this app. Where that page is missing, the system's battery
 * optimisation list opens instead.
 */
fun openXiaomiBatterySettings(context: Context) {
    val intent = Intent()
    intent.component = ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
    intent.putExtra("package_name", context.packageName)
    intent.putExtra("package_label", context.applicationInfo.loadLabel(context.packageManager))
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        context.startActivity(Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"))
    }
}
