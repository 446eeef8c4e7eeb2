/*
 * Binds one key in CheckWidgetStore, exposing its Int as a Flow and saving updates.
 */
package app.util

import app.prefs.CheckWidgetStore
import kotlinx.coroutines.flow.Flow

class KeyedValueHolder(private val key: String) {
    val values: Flow<Int?> = CheckWidgetStore.instance.observeInt(key)
    suspend fun saveValue(value: Int) {
        CheckWidgetStore.instance.saveInt(key, value)
    }
}
