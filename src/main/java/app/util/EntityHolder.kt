/*
 * Keeps one in-memory entity that starts from a default and is paired with load and save functions
 * supplied by the caller. fetchEntity replaces it with the loaded value, and resetEntity replaces
 * it with a fresh default and saves that. Both then call reset on every registered store.
 * setPropertiesAsync changes the current entity in place and saves it on the scope without
 * waiting.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EntityHolder<T>(
    // 在这个作用域上异步保存实体
    private val scope: CoroutineScope,
    // 默认的空实体的获取, 实体类
    private val getDefaultEntity: () -> T,
    // 如何加载实体类
    private val getEntity: suspend () -> T,
    // 如何保存实体类
    private val saveEntity: suspend (T) -> Unit
) {
    val asyncProperties: MutableMap<String, StoreStateFlow<*>> = mutableMapOf()
    val syncProperties: MutableMap<String, StoreState<*>> = mutableMapOf()

    var entity: T = getDefaultEntity()
        private set


    suspend fun fetchEntity() {
        try {
            // If loading throws, the exception is printed and both the entity and the stores stay
            // as they were.
            entity = getEntity()

            syncProperties.entries.forEach { (_, store) ->
                store.reset()
            }

            asyncProperties.entries.forEach { (_, holder) ->
                holder.reset()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun setPropertiesAsync(action: T.() -> Unit) {

        // The change is visible to readers right away, before the launched save finishes.
        action(entity)

        scope.launch {
            saveEntity(entity)
        }
    }

    suspend fun resetEntity() {

        entity = getDefaultEntity()

        syncProperties.entries.forEach { (_, store) ->
            store.reset()
        }

        asyncProperties.entries.forEach { (_, holder) ->
            holder.reset()
        }

        saveEntity(entity)
    }
}
