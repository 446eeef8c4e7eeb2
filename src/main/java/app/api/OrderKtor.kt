/*
 * Fetches an order and marks an order successful through the shared appxClient, each call
 * resolving its full URL with getUrl and adding token settings via
 * AppxTokenRequest.configureClient. Both functions check the HTTP status in the same order: 401
 * stamps vipExpireTime with the current time and logs the session out, 402 stamps vipRemainTime,
 * and any other non-2xx status throws. Only then is the body decoded as an ApiResponse, whose
 * statusCode must be 200.
 */
package app.api

import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.builtins.nullable
import app.util.json as appxJson
import app.util.nowMillis

suspend fun appxGetOrder(order: String): Position? {
    val url = "/api/v1/order/$order"
    val client = appxClient
    val path = getUrl(url)
    val result = client.get(path) {
        AppxTokenRequest.configureClient(this)
    }


    // 401
    if (result.status.value == 401) {
        // 未登录
        with(AppxTokenRequest) {
            // The session is updated before logout, and the throw that follows means the caller
            // gets no result.
            session.vipExpireTime.value = nowMillis()
            session.logout()
        }
        throw RuntimeException("鉴权失效！")
    }
    // 402
    else if (result.status.value == 402) {
        with(AppxTokenRequest) {
            session.vipRemainTime.value = nowMillis()
        }
        throw RuntimeException("VIP过期！")
    }
    // http error
    else if (result.status.value !in 200..299) {
        throw RuntimeException("请求失败～")
    }


    val text = result.bodyAsText()
    // Because data is decoded as nullable, a 200 response carrying null data returns null instead
    // of failing to decode.
    val apiResponse = appxJson.decodeFromString(ApiResponse.serializer(Position.serializer().nullable), text)
    if (apiResponse.statusCode != 200) {
        // A null message falls back to a generic failure text.
        throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
    }
    return apiResponse.data
}

/**
 * This sends a POST instead of a GET, with the same status handling and decoding as appxGetOrder.
 */
suspend fun appxMarkOrderSuccess(order: String): Position? {
    val url = "/api/v1/order/mark/success/$order"
    val client = appxClient
    val path = getUrl(url)
    val result = client.post(path) {
        AppxTokenRequest.configureClient(this)
    }


    // 401
    if (result.status.value == 401) {
        // 未登录
        with(AppxTokenRequest) {
            session.vipExpireTime.value = nowMillis()
            session.logout()
        }
        throw RuntimeException("鉴权失效！")
    }
    // 402
    else if (result.status.value == 402) {
        with(AppxTokenRequest) {
            session.vipRemainTime.value = nowMillis()
        }
        throw RuntimeException("VIP过期！")
    }
    // http error
    else if (result.status.value !in 200..299) {
        throw RuntimeException("请求失败～")
    }


    val text = result.bodyAsText()
    val apiResponse = appxJson.decodeFromString(ApiResponse.serializer(Position.serializer().nullable), text)
    if (apiResponse.statusCode != 200) {
        throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
    }
    return apiResponse.data
}
