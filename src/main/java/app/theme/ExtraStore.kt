/*
 * Stores arbitrary non-null values by string key; a repeated key overwrites the old value.
 */
package app.theme

class ExtraStore {
    private val extras = mutableMapOf<String, Any>()

    fun getExtra(key: String): Any? = extras[key]

    fun putExtra(key: String, any: Any) {
        extras[key] = any
    }
}
