/*
 * Caches one item per key: the first getOrCreate builds and stores the item, and later calls pass
 * it to onUpdate and return it.
 */
package app.util

class KeyedCache<K, T> {

    private val entries: MutableMap<K, T> = mutableMapOf()


    fun getOrCreate(key: K, onCreate: () -> T, onUpdate: (item: T) -> kotlin.Unit) =
        entries[key]?.let {
            onUpdate(it)
            it
        } ?: onCreate().also {
            entries[key] = it
        }


    fun clear() {
        entries.clear()
    }

}
