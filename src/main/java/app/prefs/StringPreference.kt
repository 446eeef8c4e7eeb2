/*
 * Wraps one String key, observing and writing it through CheckWidgetStore; read suspends until the
 * flow's first emission and returns that value.
 */
package app.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class StringPreference(val key: String) {
    fun observe(): Flow<String> =
        app.prefs.CheckWidgetStore.observeString(key)

    suspend fun read(): String = observe().first()

    suspend fun write(value: String) {
        app.prefs.CheckWidgetStore.putString(key, value)
    }
}
