/*
 * Builds a preferences DataStore backed by a file named PREFERENCES_FILE in the files directory of
 * the application held by AppContextProvider.
 */
package app.prefs

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.util.AppContextProvider

object AppPreferencesStore {
    fun preferencesStore(): DataStore<Preferences> {
        val application = AppContextProvider.application
        // The path lambda is handed on to create, so the path is worked out only when the store
        // asks for its file.
        return create {
            application.preferencesPath()
        }
    }

    fun Application.preferencesPath(): String = filesDir.resolve(PREFERENCES_FILE).absolutePath
}
