/*
 * Loads the MQTT configuration with AppxTokenRequest authentication, so failures update the shared
 * session: 401 sets vipExpireTime and logs out, 402 sets vipRemainTime, and both then throw.
 */
package app.api

import app.util.CalendarUtils
import app.util.JsonConfig
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText

suspend fun appxGetMqttConfig() : MqttConfig? {
    val client = appxClient
    val url = getUrl("/api/v1/system/mqtt/config")

    val json = client
        .get(url) {
            AppxTokenRequest.configureClient(this)
        }

    val statusCode = json.status.value

    if (statusCode == 401) {
        AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
        AppxTokenRequest.session.logout()
        throw RuntimeException("鉴权失效！")
    }

    if (statusCode == 402) {
        AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
        throw RuntimeException("VIP过期！")
    }

    // 401 and 402 are checked first because both lie outside 200 until 300 and would otherwise
    // only reach this generic failure.
    if (json.status.value !in 200 until 300) {
        throw RuntimeException("请求失败～")
    }

    val resp = json.bodyAsText()
    val response = JsonConfig.json.decodeFromString<ApiResponse<MqttConfig?>>(resp)
    val isSuccess = response?.statusCode == 200;
    if (isSuccess) {
        // data may be null even when the envelope reports success, so callers can receive null
        // rather than an exception.
        return  response?.data
    }

    throw RuntimeException(response?.message ?: "服务请求返回失败～")
}
