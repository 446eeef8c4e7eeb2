package app.api

/**
 * Build flavour of the backend. The address is a setting: the system property
 * [AppFlavor.BASE_URL_PROPERTY] (tests and the start command set it); without it the client
 * talks to the replacement server on loopback.
 */
enum class AppFlavor {
    Pro;

    fun baseUrl(): String = UrlSource.fetchUrl() ?: fallbackUrl()

    fun fallbackUrl(): String = DEFAULT_URL

    companion object {
        const val BASE_URL_PROPERTY = "appx.baseUrl"
        const val DEFAULT_URL = "http://127.0.0.1:8080"
    }
}
