package app.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Small app-wide flags and values, kept in the app's preferences file that AppPreferencesStore
 * opens. The store is opened once, on first use.
 */
object CheckWidgetStore {

    val instance: CheckWidgetStore get() = this

    private val dataStore: DataStore<Preferences> by lazy { AppPreferencesStore.preferencesStore() }

    /** A key that has never been written reads as null. */
    fun observeBoolean(key: String): Flow<Boolean?> =
        dataStore.data.map { it[booleanPreferencesKey(key)] }

    suspend fun putBoolean(key: String, value: Boolean) {
        dataStore.edit { it[booleanPreferencesKey(key)] = value }
    }

    operator fun get(key: String): Flow<Boolean?> = observeBoolean(key)

    suspend operator fun set(key: String, value: Boolean) = putBoolean(key, value)

    /** A key that has never been written reads as an empty string. */
    fun observeString(key: String): Flow<String> =
        dataStore.data.map { it[stringPreferencesKey(key)] ?: "" }

    suspend fun putString(key: String, value: String) {
        dataStore.edit { it[stringPreferencesKey(key)] = value }
    }

    /** A key that has never been written reads as null. */
    fun observeInt(key: String): Flow<Int?> =
        dataStore.data.map { it[intPreferencesKey(key)] }

    suspend fun saveInt(key: String, value: Int) {
        dataStore.edit { it[intPreferencesKey(key)] = value }
    }

    /** A key that has never been written reads as null. */
    fun watchFloat(key: String): Flow<Float?> =
        dataStore.data.map { it[floatPreferencesKey(key)] }

    suspend fun setFloat(key: String, value: Float) {
        dataStore.edit { it[floatPreferencesKey(key)] = value }
    }

    /** A key that has never been written reads as null. */
    fun observeTimestamp(key: String): Flow<Long?> =
        dataStore.data.map { it[longPreferencesKey(key)] }

    suspend fun setTimestamp(key: String, value: Long) {
        dataStore.edit { it[longPreferencesKey(key)] = value }
    }
}
