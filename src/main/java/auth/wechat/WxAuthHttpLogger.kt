/*
 * Forwards each Ktor HTTP log line to logInfo under the tag that getWxUserInfo also uses.
 */
package auth.wechat

import app.list.base.logInfo
import io.ktor.client.plugins.logging.Logger

class WxAuthHttpLogger : Logger {

    override fun log(message: String) {
        logInfo(
            msg = message,
            tag ="WX_AUTH_HTTP_Client"
        )
    }
}
