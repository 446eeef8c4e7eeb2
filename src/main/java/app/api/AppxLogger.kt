/*
 * Forwards every Ktor HTTP client log message to logInfo under one fixed tag.
 */
package app.api

import app.list.base.logInfo
import io.ktor.client.plugins.logging.Logger

class AppxLogger : Logger {
    override fun log(message: String) {
        logInfo(message, "APPX_HTTP_Client")
    }
}
