package app.api

/**
 * Where the backend address comes from; read on every request so a changed setting takes effect.
 */
object UrlSource {
    fun fetchUrl(): String? = System.getProperty(AppFlavor.BASE_URL_PROPERTY)?.trimEnd('/')
}
