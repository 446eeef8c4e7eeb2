package app.uri

import android.content.ContentResolver
import app.config.ConfigurationHelper
import app.locator.Uri2
import app.request.Context2

internal class AndroidResourceKeyer : Keyer<Uri2> {

    override fun key(data: Uri2, options: Context2): String? {
        // Only android.resource URIs get a key. Others return null.
        if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return null

        // The same resource ID can point to different underlying resources across different configuration qualifiers.
        // Include the configuration in the generated key to account for these variations.
        val resources = options.appContext.resources
        val configKey = ConfigurationHelper.configKey(resources.configuration)
        // The key takes the form "<uri>:<configKey>", so one URI yields a separate key per
        // configuration.
        return "$data:$configKey"
    }

}
