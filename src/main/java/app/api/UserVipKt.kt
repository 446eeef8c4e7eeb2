/*
 * Wraps the backend's VIP endpoints as suspend functions that each make one HTTP call through
 * appxClient, with AppxTokenRequest.configureClient applied to every request. Every function maps
 * the status the same way. On 402 or 401 it writes the current time into a session field and
 * throws, and on 401 it also logs out. On 2xx it decodes an ApiResponse envelope, and on anything
 * else it throws. Callers get either the envelope's data, which may be null, or a RuntimeException
 * with a user-facing message.
 */
package app.api

import app.util.CalendarUtils
import app.util.JsonConfig
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText

/**
 * Fetches the user's VIP record. A null return means the envelope succeeded but carried no data,
 * not that the call failed.
 */
suspend fun appxGetUserVip(): UserVip? {
    val rsp = appxClient.get(getUrl("/api/v1/user/vip")) {
        AppxTokenRequest.configureClient(this)
    }
    // The status is checked before the body is read, so bodies on 401, 402 or other non-2xx
    // statuses are never decoded.
    return when (rsp.status.value) {
        // The timestamp is written to the session before throwing, so anything reading that
        // session value sees the change even though the caller only receives an exception.
        402 -> {
            AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
            throw RuntimeException("VIP过期！")
        }

        // The timestamp is stored first and logout is called after it, both before the exception
        // is thrown.
        401 -> {
            AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
            AppxTokenRequest.session.logout()
            throw RuntimeException("鉴权失效！")
        }

        in 200..<300 -> {
            // Any 2xx status reaches this branch, such as 201 or 204 as well as 200, and the body
            // text is decoded the same way for each.
            val text = rsp.bodyAsText()
            val result = JsonConfig.json.decodeFromString<ApiResponse<UserVip?>>(text)
            // A 2xx reply alone is not enough. For example, HTTP 200 with an envelope statusCode
            // of 500 still throws, using the server's message when present and a fixed fallback
            // otherwise.
            if (result.statusCode != 200)
                throw RuntimeException(result.message ?: "服务请求返回失败～")
            result.data
        }

        else -> {
            // Every other status, such as 3xx, 403, 404 or 5xx, ends here with a generic message,
            // and the body is not read.
            throw RuntimeException("请求失败～")
        }
    }
}

/**
 * Lists purchasable VIP products with the same status handling as appxGetUserVip. Only the decoded
 * data type differs.
 */
suspend fun appxGetUserVipProduct(): List<VipOrderItem>? {
    val rsp = appxClient.get(getUrl("/api/v1/user/vip/product")) {
        AppxTokenRequest.configureClient(this)
    }
    return when (rsp.status.value) {
        402 -> {
            AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
            throw RuntimeException("VIP过期！")
        }

        401 -> {
            AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
            AppxTokenRequest.session.logout()
            throw RuntimeException("鉴权失效！")
        }

        in 200..<300 -> {
            val text = rsp.bodyAsText()
            val result = JsonConfig.json.decodeFromString<ApiResponse<List<VipOrderItem>?>>(text)
            if (result.statusCode != 200)
                throw RuntimeException(result.message ?: "服务请求返回失败～")
            result.data
        }

        else -> {
            throw RuntimeException("请求失败～")
        }
    }
}

/**
 * Redeems a code for VIP. The code is put into the URL path exactly as given, and the result is
 * whatever number the server places in data.
 */
suspend fun appxGetVipByRedemptionCode(code: String): Double? {
    val rsp = appxClient.get(getUrl("/api/v1/user/vip/redemption/$code")) {
        AppxTokenRequest.configureClient(this)
    }
    return when (rsp.status.value) {
        402 -> {
            AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
            throw RuntimeException("VIP过期！")
        }

        401 -> {
            AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
            AppxTokenRequest.session.logout()
            throw RuntimeException("鉴权失效！")
        }

        in 200..<300 -> {
            val text = rsp.bodyAsText()
            val result = JsonConfig.json.decodeFromString<ApiResponse<Double?>>(text)
            if (result.statusCode != 200)
                throw RuntimeException(result.message ?: "服务请求返回失败～")
            result.data
        }

        else -> {
            throw RuntimeException("请求失败～")
        }
    }
}

/**
 * Looks up one purchase order, with the id placed in the path the same way as the redemption code.
 */
suspend fun appxGetVipPurchaseOrder(orderId: String): PurchaseOrder? {
    val rsp = appxClient.get(getUrl("/api/v1/user/vip/purchase/$orderId")) {
        AppxTokenRequest.configureClient(this)
    }
    return when (rsp.status.value) {
        402 -> {
            AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
            throw RuntimeException("VIP过期！")
        }

        401 -> {
            AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
            AppxTokenRequest.session.logout()
            throw RuntimeException("鉴权失效！")
        }

        in 200..<300 -> {
            val text = rsp.bodyAsText()
            val result = JsonConfig.json.decodeFromString<ApiResponse<PurchaseOrder?>>(text)
            if (result.statusCode != 200)
                throw RuntimeException(result.message ?: "服务请求返回失败～")
            result.data
        }

        else -> {
            throw RuntimeException("请求失败～")
        }
    }
}


/**
 * Requests a VIP trial with a plain GET and returns the envelope's numeric data, or null when it
 * has none.
 */
suspend fun appxTryUserVip(): Double? {
    val rsp = appxClient.get(getUrl("/api/v1/user/vip/try")) {
        AppxTokenRequest.configureClient(this)
    }
    return when (rsp.status.value) {
        402 -> {
            AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
            throw RuntimeException("VIP过期！")
        }

        401 -> {
            AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
            AppxTokenRequest.session.logout()
            throw RuntimeException("鉴权失效！")
        }

        in 200..<300 -> {
            val text = rsp.bodyAsText()
            val result = JsonConfig.json.decodeFromString<ApiResponse<Double?>>(text)
            if (result.statusCode != 200)
                throw RuntimeException(result.message ?: "服务请求返回失败～")
            result.data
        }

        else -> {
            throw RuntimeException("请求失败～")
        }
    }
}


/**
 * This is the only POST in the file. The receipt is sent in the request body, and the response is
 * handled exactly as in the GET functions.
 */
suspend fun appxValidateAppleReceipt(receipt: String): Double? {
    // The receipt is wrapped in AppleReceiptRequest and serialized to a JSON string before the
    // request is built, so setBody receives a String.
    val body: Any? = JsonConfig.json.encodeToString(AppleReceiptRequest.serializer(), AppleReceiptRequest(receipt))
    val rsp = appxClient.post(getUrl("/api/v1/user/vip/validate/apple/receipt")) {
        AppxTokenRequest.configureClient(this)
        if (body != null) setBody(body)
    }
    return when (rsp.status.value) {
        402 -> {
            AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
            throw RuntimeException("VIP过期！")
        }

        401 -> {
            AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
            AppxTokenRequest.session.logout()
            throw RuntimeException("鉴权失效！")
        }

        in 200..<300 -> {
            val text = rsp.bodyAsText()
            val result = JsonConfig.json.decodeFromString<ApiResponse<Double?>>(text)
            if (result.statusCode != 200)
                throw RuntimeException(result.message ?: "服务请求返回失败～")
            result.data
        }

        else -> {
            throw RuntimeException("请求失败～")
        }
    }
}
