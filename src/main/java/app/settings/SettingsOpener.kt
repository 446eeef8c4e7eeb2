/*
 * Opens the system settings page that shows details for the app with the given package name.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SettingsOpener {
    fun openAppDetails(context: Context, packageName: String) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start this page.
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
