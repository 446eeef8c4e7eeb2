package app.util

object PlatformSupport {
    /**
     * On this platform the answer is always true.
     */
    fun isSupported(): Boolean = true
}
