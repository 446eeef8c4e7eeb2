/*
 * Fetches and creates check-list links through the shared appx HTTP client. Both calls follow one
 * path: send the request, turn HTTP 401 (and, for the token-authenticated POST, 402) and any other
 * non-2xx status into a RuntimeException, then decode an ApiResponse envelope and return its data
 * only when the envelope's own statusCode is 200. The GET is configured by AppxSecretRequest. The
 * POST uses AppxTokenRequest and, on 401 or 402, writes the current time into its session before
 * throwing.
 */
package app.api

import app.util.CalendarUtils
import app.util.JsonConfig
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText

/**
 * The mac is inserted into the path as given, with no encoding.
 */
suspend fun appxGetCheckLink(mac: String) : CheckLinkData? {
    val client = appxClient
    val url = getUrl("/api/v1/check/list/link/${mac}")

    val json = client
        .get(url) {
            AppxSecretRequest.configureRequest(this)
        }

    val statusCode = json.status.value

    if (statusCode == 401) {
        throw RuntimeException("鉴权失效！")
    }

    if (json.status.value !in 200 until 300) {
        throw RuntimeException("请求失败～")
    }

    val resp = json.bodyAsText()
    val response = JsonConfig.json.decodeFromString<ApiResponse<CheckLinkData?>>(resp)
    // An HTTP 2xx alone is not success: the envelope must also carry statusCode 200, otherwise its
    // message, or a fallback text when that is null, is thrown.
    val isSuccess = response?.statusCode == 200;
    if (isSuccess) {
        return  response?.data
    }

    throw RuntimeException(response?.message ?: "服务请求返回失败～")
}


suspend fun appxQueryOrCreateCheckLink(req: AppxSecretRequest2) : String? {
    // The request is serialized before the client and the link are fetched
    val body: Any = JsonConfig.json.encodeToString(req)
    val client = appxClient
    val url = getUrl("/api/v1/check/list/link")

    val json = client
        .post(url) {
            AppxTokenRequest.configureClient(this)
            setBody(body)
        }

    val statusCode = json.status.value

    if (statusCode == 401) {
        // On 401 the session's vipExpireTime is set to the current time and logout is called. The
        // 402 case below sets vipRemainTime instead and does not log out.
        AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
        AppxTokenRequest.session.logout()
        throw RuntimeException("鉴权失效！")
    }

    if (statusCode == 402) {
        AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
        throw RuntimeException("VIP过期！")
    }

    if (json.status.value !in 200 until 300) {
        throw RuntimeException("请求失败～")
    }

    val resp = json.bodyAsText()
    val response = JsonConfig.json.decodeFromString<ApiResponse<String?>>(resp)
    val isSuccess = response?.statusCode == 200;
    if (isSuccess) {
        return  response?.data
    }

    throw RuntimeException(response?.message ?: "服务请求返回失败～")
}
