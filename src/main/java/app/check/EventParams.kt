package app.check

/**
 * Parameters of an analytics event.
 */
object EventParams {
    fun empty(): Map<String, String> = emptyMap()
}
