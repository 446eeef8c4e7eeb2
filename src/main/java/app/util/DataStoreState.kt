package app.util

import androidx.compose.runtime.mutableStateOf
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

/**
 * A setting kept in the app's preferences DataStore as JSON under key. It starts at defaultValue,
 * takes the stored value once read, and writes every change back.
 */
class DataStoreState<T : Any>(
    private val scope: CoroutineScope,
    defaultValue: T,
    clz: KClass<T>,
    private val key: String,
) {
    @Suppress("UNCHECKED_CAST")
    private val serializer =
        json.serializersModule.serializer(clz, emptyList(), false) as KSerializer<T>

    private val prefKey = stringPreferencesKey(key)

    private val state = mutableStateOf(defaultValue)

    private val mutableFlow = MutableStateFlow(defaultValue)

    // Set by update, so a read that finishes later does not bring back an older stored value.
    private var changed = false

    val flow: StateFlow<T> get() = mutableFlow

    init {
        scope.launch { load() }
    }

    /**
     * Reads the stored value into this state and returns the value now held; a missing or
     * unreadable entry leaves the state as it is.
     */
    suspend fun load(): T {
        val stored = settingsDataStore.data.first()[prefKey] ?: return value
        val decoded = runCatching { json.decodeFromString(serializer, stored) }.getOrNull()
            ?: return value
        if (changed) return value
        state.value = decoded
        mutableFlow.value = decoded
        return decoded
    }

    var value: T
        get() = state.value
        set(v) = update(v)

    operator fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = value

    fun update(v: T) {
        changed = true
        state.value = v
        mutableFlow.value = v
        scope.launch {
            settingsDataStore.edit { it[prefKey] = json.encodeToString(serializer, v) }
        }
    }
}

/** One store for all settings of the process. */
private val settingsDataStore: DataStore<Preferences> by lazy {
    PreferenceDataStoreFactory.create {
        AppContextProvider.context.preferencesDataStoreFile("settings")
    }
}
