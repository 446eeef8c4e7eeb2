/*
 * Wraps the login and logout endpoints of a remote API as suspend functions on the shared
 * appxClient. Each function builds its URL through getUrl, lets AppxSecretRequest or
 * AppxTokenRequest configure the request, checks the HTTP status, then decodes the body as an
 * ApiResponse with JsonConfig.json. A 401, any other non-success status, or a decoded statusCode
 * other than 200 each become a RuntimeException; otherwise the response's data is returned, and it
 * may be null. The two functions configured through AppxTokenRequest also write to its session on
 * 401 and 402.
 */
package app.api

import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.encodeURLParameter
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import app.util.CalendarUtils
import app.util.JsonConfig

/**
 * Both values are percent-encoded so that characters such as & or = cannot split the query string;
 * for example "a&b" is sent as "a%26b".
 */
suspend fun appxEmailPassLogin(email: String, password: String): AccountInfo? {
    val response = appxClient.get {
        url {
            takeFrom(getUrl("/api/v1/login/email?email=${email.encodeURLParameter()}&password=${password.encodeURLParameter()}"))
        }
        AppxSecretRequest.configureRequest(this)
    }
    // This runs before the isSuccess check only to give 401 its own message; 401 is not a success
    // code, so without this check it would still throw, but with the generic text.
    if (response.status.value == 401) {
        throw RuntimeException("鉴权失效！")
    }
    if (!response.status.isSuccess()) {
        throw RuntimeException("请求失败～")
    }
    // HTTP success and service success are separate: a 2xx reply still fails unless the decoded
    // statusCode is exactly 200.
    val apiResponse = JsonConfig.json.decodeFromString<ApiResponse<AccountInfo?>>(response.bodyAsText())
    if (apiResponse.statusCode == 200) {
        return apiResponse.data
    }
    // The generic text is used only when the server sends no message.
    throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
}

/**
 * Returns the decoded data string for the given email, with the same status and statusCode rules
 * as the other functions here.
 */
suspend fun appxEmailVerifyCode(email: String): String? {
    val response = appxClient.get {
        url {
            takeFrom(getUrl("/api/v1/login/email/verify/code?email=${email.encodeURLParameter()}"))
        }
        AppxSecretRequest.configureRequest(this)
    }
    if (response.status.value == 401) {
        throw RuntimeException("鉴权失效！")
    }
    if (!response.status.isSuccess()) {
        throw RuntimeException("请求失败～")
    }
    val apiResponse = JsonConfig.json.decodeFromString<ApiResponse<String?>>(response.bodyAsText())
    if (apiResponse.statusCode == 200) {
        return apiResponse.data
    }
    throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
}

/**
 * Calls the same path as appxEmailPassLogin, with a verifyCode parameter in place of password.
 */
suspend fun appxEmailVerifyCodeLogin(email: String, verifyCode: String): AccountInfo? {
    val response = appxClient.get {
        url {
            takeFrom(getUrl("/api/v1/login/email?email=${email.encodeURLParameter()}&verifyCode=${verifyCode.encodeURLParameter()}"))
        }
        AppxSecretRequest.configureRequest(this)
    }
    if (response.status.value == 401) {
        throw RuntimeException("鉴权失效！")
    }
    if (!response.status.isSuccess()) {
        throw RuntimeException("请求失败～")
    }
    val apiResponse = JsonConfig.json.decodeFromString<ApiResponse<AccountInfo?>>(response.bodyAsText())
    if (apiResponse.statusCode == 200) {
        return apiResponse.data
    }
    throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
}

suspend fun appxGetLoginQrCode(): String? {
    val response = appxClient.get {
        url {
            takeFrom(getUrl("/api/v1/login/qr/code"))
        }
        AppxSecretRequest.configureRequest(this)
    }
    if (response.status.value == 401) {
        throw RuntimeException("鉴权失效！")
    }
    if (!response.status.isSuccess()) {
        throw RuntimeException("请求失败～")
    }
    val apiResponse = JsonConfig.json.decodeFromString<ApiResponse<String?>>(response.bodyAsText())
    if (apiResponse.statusCode == 200) {
        return apiResponse.data
    }
    throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
}

/**
 * The traceId becomes a path segment, and the data is decoded as LoginQrCodeResult.
 */
suspend fun appxGetLoginQrCodeResult(traceId: String): LoginQrCodeResult? {
    val response = appxClient.get {
        url {
            takeFrom(getUrl("/api/v1/login/qr/code/$traceId"))
        }
        AppxSecretRequest.configureRequest(this)
    }
    if (response.status.value == 401) {
        throw RuntimeException("鉴权失效！")
    }
    if (!response.status.isSuccess()) {
        throw RuntimeException("请求失败～")
    }
    val apiResponse = JsonConfig.json.decodeFromString<ApiResponse<LoginQrCodeResult?>>(response.bodyAsText())
    if (apiResponse.statusCode == 200) {
        return apiResponse.data
    }
    throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
}

suspend fun appxLogin(body: LoginBody): AccountInfo? {
    // The JSON text is sent as the body with type info of Any
    val requestBody: Any = JsonConfig.json.encodeToString(LoginBody.serializer(), body)
    val response = appxClient.post {
        url {
            takeFrom(getUrl("/api/v1/login"))
        }
        AppxSecretRequest.configureRequest(this)
        setBody(requestBody)
    }
    if (response.status.value == 401) {
        throw RuntimeException("鉴权失效！")
    }
    if (!response.status.isSuccess()) {
        throw RuntimeException("请求失败～")
    }
    val apiResponse = JsonConfig.json.decodeFromString<ApiResponse<AccountInfo?>>(response.bodyAsText())
    if (apiResponse.statusCode == 200) {
        return apiResponse.data
    }
    throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
}

suspend fun appxLoginForQrCode(traceId: String): String? {
    val response = appxClient.post {
        url {
            takeFrom(getUrl("/api/v1/login/authorize/qr/code/$traceId"))
        }
        // This request is configured by AppxTokenRequest.configureClient rather than
        // AppxSecretRequest, which is why its failures also update AppxTokenRequest.session.
        AppxTokenRequest.configureClient(this)
    }
    if (response.status.value == 401) {
        // On 401, vipExpireTime is set to the current time and session.logout() runs before the
        // exception, so callers catch it only after the session has been updated.
        AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
        AppxTokenRequest.session.logout()
        throw RuntimeException("鉴权失效！")
    }
    // A 402 is not a success code, so it must be tested before isSuccess to reach this branch; it
    // only stamps vipRemainTime with the current time and does not log out.
    if (response.status.value == 402) {
        AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
        throw RuntimeException("VIP过期！")
    }
    if (!response.status.isSuccess()) {
        throw RuntimeException("请求失败～")
    }
    val apiResponse = JsonConfig.json.decodeFromString<ApiResponse<String?>>(response.bodyAsText())
    if (apiResponse.statusCode == 200) {
        return apiResponse.data
    }
    throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
}

/**
 * Sends a PUT with no body and returns nothing on success; it shares the 401 and 402 session
 * handling of appxLoginForQrCode.
 */
suspend fun appxLogout() {
    val response = appxClient.put {
        url {
            takeFrom(getUrl("/api/v1/logout"))
        }
        AppxTokenRequest.configureClient(this)
    }
    if (response.status.value == 401) {
        AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
        AppxTokenRequest.session.logout()
        throw RuntimeException("鉴权失效！")
    }
    if (response.status.value == 402) {
        AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
        throw RuntimeException("VIP过期！")
    }
    if (!response.status.isSuccess()) {
        throw RuntimeException("请求失败～")
    }
    // The body is decoded only for its statusCode and message; the data string is discarded.
    val apiResponse = JsonConfig.json.decodeFromString<ApiResponse<String?>>(response.bodyAsText())
    if (apiResponse.statusCode == 200) {
        return
    }
    throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
}

/**
 * Follows the same steps as appxLogin, with a ThirdPartyLoginBody serialized to JSON text and sent
 * to the third-party path.
 */
suspend fun appxThirdPartLogin(body: ThirdPartyLoginBody): AccountInfo? {
    // The JSON text is sent as the body with type info of Any
    val requestBody: Any = JsonConfig.json.encodeToString(ThirdPartyLoginBody.serializer(), body)
    val response = appxClient.post {
        url {
            takeFrom(getUrl("/api/v1/login/third/party"))
        }
        AppxSecretRequest.configureRequest(this)
        setBody(requestBody)
    }
    if (response.status.value == 401) {
        throw RuntimeException("鉴权失效！")
    }
    if (!response.status.isSuccess()) {
        throw RuntimeException("请求失败～")
    }
    val apiResponse = JsonConfig.json.decodeFromString<ApiResponse<AccountInfo?>>(response.bodyAsText())
    if (apiResponse.statusCode == 200) {
        return apiResponse.data
    }
    throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
}
