/*
 * Creates the file-backed preferences DataStore from a path supplied by a lambda, and sends
 * Boolean reads and writes to CheckWidgetStore, filling in a default when it reports no value.
 */
package app.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okio.Path
import okio.Path.Companion.toPath

const val PREFERENCES_FILE = "checklist.preferences_pb"

fun create(producePath: () -> String): DataStore<Preferences> = PreferenceDataStoreFactory.create(
    produceFile = { createPreferencesFile(producePath).toFile() }
)

fun createPreferencesFile(producePath: () -> String): Path = producePath().toPath()

/**
 * Each null emitted by CheckWidgetStore becomes defaultValue, and non-null values pass through
 * unchanged.
 */
fun booleanFlow(key: String, defaultValue: Boolean): Flow<Boolean> =
    CheckWidgetStore.observeBoolean(key).map { value -> value ?: defaultValue }

suspend fun putBoolean(key: String, value: Boolean) {
    CheckWidgetStore.putBoolean(key, value)
}
