/*
 * Holds an optional file name in a state flow: setName ignores null, reset clears it, and
 * extractFileName pulls names from matching URLs.
 */
package app.check

import kotlinx.coroutines.flow.MutableStateFlow

class FileNameHolder {

    val nameState = MutableStateFlow<String?>(null)

    fun extractFileName(url: String): String? {
        if (url.isEmpty()) return null
        if (!url.contains("samplevendor")) return null
        // Greedy match keeps only text after the final slash, so a URL ending in a slash yields
        // null.
        return Regex(".*/([^/]+)$").find(url)?.groupValues?.get(1)
    }

    fun setName(name: String?): Unit {
        val name = (name ?: return)
        nameState.value = name
    }

    fun reset() = clearNameHolder()

    private fun clearNameHolder() {
        nameState.value = null
    }
}
