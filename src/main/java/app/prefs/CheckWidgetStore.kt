package app.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Small app-wide flags and values, kept in the app's preferences file that AppPreferencesStore
 * opens. The store is opened once, on first use.
 */
object CheckWidgetStore {

    val instance: CheckWidgetStore get() = this

    private val dataStore: DataStore<Preferences> by lazy { AppPreferencesStore.preferencesStore() }

    /**
     * DataStore runs an edit's block in the caller's context, and the widgets block the main
     * thread while their composition reads this store; an edit made from the main thread would
     * then wait for it forever, so edits run on the IO threads.
     */
    private suspend fun write(block: (MutablePreferences) -> Unit) {
        withContext(Dispatchers.IO) { dataStore.edit { block(it) } }
    }

    /** A key that has never been written reads as null. */
    fun observeBoolean(key: String): Flow<Boolean?> =
        dataStore.data.map { it[booleanPreferencesKey(key)] }

    suspend fun putBoolean(key: String, value: Boolean) {
        write { it[booleanPreferencesKey(key)] = value }
    }

    operator fun get(key: String): Flow<Boolean?> = observeBoolean(key)

    suspend operator fun set(key: String, value: Boolean) = putBoolean(key, value)

    /** A key that has never been written reads as an empty string. */
    fun observeString(key: String): Flow<String> =
        dataStore.data.map { it[stringPreferencesKey(key)] ?: "" }

    suspend fun putString(key: String, value: String) {
        write { it[stringPreferencesKey(key)] = value }
    }

    /** A key that has never been written reads as null. */
    fun observeInt(key: String): Flow<Int?> =
        dataStore.data.map { it[intPreferencesKey(key)] }

    suspend fun saveInt(key: String, value: Int) {
        write { it[intPreferencesKey(key)] = value }
    }

    /** A key that has never been written reads as null. */
    fun watchFloat(key: String): Flow<Float?> =
        dataStore.data.map { it[floatPreferencesKey(key)] }

    suspend fun setFloat(key: String, value: Float) {
        write { it[floatPreferencesKey(key)] = value }
    }

    /** A key that has never been written reads as null. */
    fun observeTimestamp(key: String): Flow<Long?> =
        dataStore.data.map { it[longPreferencesKey(key)] }

    suspend fun setTimestamp(key: String, value: Long) {
        write { it[longPreferencesKey(key)] = value }
    }
}
