/*
 * Maps route keys to composables and keeps a most-recent-first list of keys.
 */
package app.list.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf

class RouteComposableRegistry {
    val composables = mutableStateMapOf<String, @Composable () -> Unit>()
    val recentKeys = mutableStateListOf<String>()

    fun updateRecent(key: String, addCurrent: Boolean): Boolean {
        if (addCurrent) {
            if (key !in recentKeys) {
                recentKeys.add(index = 0, element = key)
            }
        } else {
            recentKeys.remove(element = key)
        }
        // True only if key is now first; re-adding a key already second leaves it second.
        return recentKeys.firstOrNull() == key
    }
}
