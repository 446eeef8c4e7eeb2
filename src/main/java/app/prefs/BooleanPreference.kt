/*
 * Wraps one Boolean key and reads it through booleanFlow with false as the default, so a missing
 * value reads as false.
 */
package app.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class BooleanPreference(val key: String) {
    fun observe(): Flow<Boolean> = booleanFlow(key, false)

    suspend fun read(): Boolean = observe().first()

    suspend fun write(value: Boolean) {
        putBoolean(key, value)
    }
}
