/*
 * Wraps the user account endpoints as suspend functions that each send one request through a
 * client taken from the AppxTokenRequest or AppxSecretRequest receiver and set up by
 * AppxTokenRequest.configureClient. Each response passes two checks in turn: the HTTP status
 * inside run, then the body code inside let, which throws the server message for anything but 200.
 * Most 401 and 402 branches also update the shared session before throwing. Functions with a block
 * body return Unit and signal success only by not throwing, while expression-bodied ones return
 * the decoded data field.
 */
package app.api

import app.util.CalendarUtils
import app.util.json
import io.ktor.client.request.delete
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.encodeURLQueryComponent

/**
 * 绑定邮箱
 *
 * @param email 用户邮箱
 * @param verifyCode 验证码
 */
suspend fun appxAttachEmail(email: String, verifyCode: String) {
    // Running inside AppxTokenRequest makes appxClient, getUrl and session its members, and the
    // run block yields the decoded ApiResponse that let then checks.
    AppxTokenRequest.run {
        // Both values are query-encoded so reserved characters survive: a verify code "a+b" is
        // sent as "a%2Bb" rather than being read as "a b".
        val url =
            "/api/v1/user/account/attach/email?email=${email.encodeURLQueryComponent()}&verifyCode=${verifyCode.encodeURLQueryComponent()}"

        val response: HttpResponse = appxClient.put(getUrl(url)) {
            AppxTokenRequest.configureClient(this)
        }
        // The status is checked before the body is read, so a 401 or 402 never reaches the JSON
        // decoder.
        return@run when (response.status.value) {
            401 -> {
                // A 401 stamps vipExpireTime with the current time and logs the session out before
                // throwing, so the session is already cleared when a caller catches the exception.
                session.vipExpireTime.value = CalendarUtils.getCurrentTime()
                session.logout()
                throw RuntimeException("鉴权失效！")
            }

            402 -> {
                // A 402 only stamps vipRemainTime, and unlike 401 it leaves the session logged in.
                session.vipRemainTime.value = CalendarUtils.getCurrentTime()
                throw RuntimeException("VIP过期！")
            }

            else -> if (response.status.value in 200..299) {
                // Any 2xx status, such as 204, is decoded, and a body that is not ApiResponse
                // JSON, including an empty one, makes decodeFromString throw a serialization
                // exception.
                json.decodeFromString<ApiResponse<String?>>(response.bodyAsText())
            } else {
                throw RuntimeException("请求失败～")
            }
        }
    }.let { result ->
        if (result.code != 200) {
            // The body code is separate from the HTTP status, so a 200 response whose code is 500
            // still throws here, with the server's msg when present.
            throw RuntimeException(result.msg ?: "服务请求返回失败～")
        }
        // This value is discarded, because the block body gives the function a Unit return.
        result.data
    }
}

/**
 * 绑定第三方账户
 *
 * @param body 第三方绑定信息
 */
suspend fun appxAttachThirdParty(body: ThirdPartyAccount) {
    AppxTokenRequest.run {
        // The account is serialized before the request is built, so an encoding error fails
        // without any network call.
        val requestBody = json.encodeToString(body)
        val url = "/api/v1/user/account/attach/third/party"
        val response: HttpResponse = appxClient.put(getUrl(url)) {
            AppxTokenRequest.configureClient(this)
            setBody(requestBody)
        }
        return@run when (response.status.value) {
            401 -> {
                session.vipExpireTime.value = CalendarUtils.getCurrentTime()
                session.logout()
                throw RuntimeException("鉴权失效！")
            }

            402 -> {
                session.vipRemainTime.value = CalendarUtils.getCurrentTime()
                throw RuntimeException("VIP过期！")
            }

            else -> if (response.status.value in 200..299) {
                json.decodeFromString<ApiResponse<String?>>(response.bodyAsText())
            } else {
                throw RuntimeException("请求失败～")
            }
        }
    }.let { result ->
        if (result.code != 200) {
            throw RuntimeException(result.msg ?: "服务请求返回失败～")
        }
        result.data
    }
}

/**
 * 注销自己
 */
suspend fun appxDeleteBySelf() =
    AppxTokenRequest.run {
        val url = "/api/v1/user"
        val response: HttpResponse = appxClient.delete(getUrl(url)) {
            AppxTokenRequest.configureClient(this)
        }
        return@run when (response.status.value) {
            401 -> {
                session.vipExpireTime.value = CalendarUtils.getCurrentTime()
                session.logout()
                throw RuntimeException("鉴权失效！")
            }

            402 -> {
                session.vipRemainTime.value = CalendarUtils.getCurrentTime()
                throw RuntimeException("VIP过期！")
            }

            else -> if (response.status.value in 200..299) {
                json.decodeFromString<ApiResponse<String?>>(response.bodyAsText())
            } else {
                throw RuntimeException("请求失败～")
            }
        }
    }.let { result ->
        if (result.code != 200) {
            throw RuntimeException(result.msg ?: "服务请求返回失败～")
        }
        result.data
    }

/**
 * 解绑第三方账户
 *
 * @param thirdParty 第三方平台
 */
suspend fun appxDetachThirdParty(thirdParty: String) {
    AppxTokenRequest.run {
        // thirdParty is placed into the path as given, without encoding, so "wx" yields
        // .../third/party/wx.
        val url = "/api/v1/user/account/detach/third/party/$thirdParty"
        val response: HttpResponse = appxClient.put(getUrl(url)) {
            AppxTokenRequest.configureClient(this)
        }
        return@run when (response.status.value) {
            401 -> {
                session.vipExpireTime.value = CalendarUtils.getCurrentTime()
                session.logout()
                throw RuntimeException("鉴权失效！")
            }

            402 -> {
                session.vipRemainTime.value = CalendarUtils.getCurrentTime()
                throw RuntimeException("VIP过期！")
            }

            else -> if (response.status.value in 200..299) {
                json.decodeFromString<ApiResponse<String?>>(response.bodyAsText())
            } else {
                throw RuntimeException("请求失败～")
            }
        }
    }.let { result ->
        if (result.code != 200) {
            throw RuntimeException(result.msg ?: "服务请求返回失败～")
        }
        // Discarded as well, because this function also has a block body.
        result.data
    }
}

/**
 * 获取用户信息
 *
 */
suspend fun appxGetUserInfo() =
    AppxTokenRequest.run {
        // This is the same path as appxDeleteBySelf but uses GET, and it returns AccountInfo? to
        // the caller.
        val url = "/api/v1/user"
        val response: HttpResponse = appxClient.get(getUrl(url)) {
            AppxTokenRequest.configureClient(this)
        }
        return@run when (response.status.value) {
            401 -> {
                session.vipExpireTime.value = CalendarUtils.getCurrentTime()
                session.logout()
                throw RuntimeException("鉴权失效！")
            }

            402 -> {
                session.vipRemainTime.value = CalendarUtils.getCurrentTime()
                throw RuntimeException("VIP过期！")
            }

            else -> if (response.status.value in 200..299) {
                // When the code is 200 and data is null, the function returns null instead of
                // throwing.
                json.decodeFromString<ApiResponse<AccountInfo?>>(response.bodyAsText())
            } else {
                throw RuntimeException("请求失败～")
            }
        }
    }.let { result ->
        if (result.code != 200) {
            throw RuntimeException(result.msg ?: "服务请求返回失败～")
        }
        result.data
    }

/**
 * 查询用户账号信息
 *
 */
suspend fun appxQueryUserAccountInfo() =
    AppxTokenRequest.run {
        val url = "/api/v1/user/account/info"
        val response: HttpResponse = appxClient.get(getUrl(url)) {
            AppxTokenRequest.configureClient(this)
        }
        return@run when (response.status.value) {
            401 -> {
                session.vipExpireTime.value = CalendarUtils.getCurrentTime()
                session.logout()
                throw RuntimeException("鉴权失效！")
            }

            402 -> {
                session.vipRemainTime.value = CalendarUtils.getCurrentTime()
                throw RuntimeException("VIP过期！")
            }

            else -> if (response.status.value in 200..299) {
                // The data is decoded directly into AccountUiState, so the endpoint's fields must
                // match that type's serialized form.
                json.decodeFromString<ApiResponse<AccountUiState?>>(response.bodyAsText())
            } else {
                throw RuntimeException("请求失败～")
            }
        }
    }.let { result ->
        if (result.code != 200) {
            throw RuntimeException(result.msg ?: "服务请求返回失败～")
        }
        result.data
    }

/**
 * 更新密码
 * @param body 密码信息
 */
suspend fun appxUpdatePassword(body: UpdatePasswordRequest) {
    AppxTokenRequest.run {
        // This is serialized up front, as in appxAttachThirdParty, so a bad body fails before any
        // request is sent.
        val requestBody = json.encodeToString(body)
        val url = "/api/v1/user/account/password"
        val response: HttpResponse = appxClient.put(getUrl(url)) {
            AppxTokenRequest.configureClient(this)
            setBody(requestBody)
        }
        return@run when (response.status.value) {
            401 -> {
                session.vipExpireTime.value = CalendarUtils.getCurrentTime()
                session.logout()
                throw RuntimeException("鉴权失效！")
            }

            402 -> {
                session.vipRemainTime.value = CalendarUtils.getCurrentTime()
                throw RuntimeException("VIP过期！")
            }

            else -> if (response.status.value in 200..299) {
                json.decodeFromString<ApiResponse<String?>>(response.bodyAsText())
            } else {
                throw RuntimeException("请求失败～")
            }
        }
    }.let { result ->
        if (result.code != 200) {
            throw RuntimeException(result.msg ?: "服务请求返回失败～")
        }
        result.data
    }
}

/**
 * 修改用户头像
 * @param name 文件名
 * @param bytes 文件字节
 */
suspend fun appxUpdateUserAvatar(name: String, bytes: ByteArray) =
    AppxSecretRequest.run {
        // AppxSecretRequest is the receiver here, so appxClient, getUrl and session come from it,
        // while the headers still come from AppxTokenRequest.configureClient.
        val url = "/api/v1/user/avatar"
        val response: HttpResponse = appxClient.put(getUrl(url)) {
            setBody(
                MultiPartFormDataContent(
                    formData {
                        // 添加文件参数
                        append(
                            key = "file",
                            value = bytes,
                            headers = io.ktor.http.headers {
                                // Every upload is labelled image/jpeg, whatever format the bytes
                                // hold.
                                append(
                                    HttpHeaders.ContentType, "image/jpeg"
                                )
                                // The file name goes into Content-Disposition as given, so
                                // "me.jpg" becomes "filename=me.jpg".
                                append(HttpHeaders.ContentDisposition, "filename=$name")
                            }
                        )
                    }
                )
            )
            // configureClient runs after the multipart body is set, which is the reverse of the
            // order the other calls use.
            AppxTokenRequest.configureClient(this)
        }
        return@run when (response.status.value) {
            // Only 401 gets its own branch here, and it leaves the session untouched, so a 402
            // falls through to the generic failure.
            401 -> throw RuntimeException("鉴权失效！")

            else -> if (response.status.value in 200..299) {
                json.decodeFromString<ApiResponse<String?>>(response.bodyAsText())
            } else {
                throw RuntimeException("请求失败～")
            }
        }
    }.let { result ->
        if (result.code != 200) {
            throw RuntimeException(result.msg ?: "服务请求返回失败～")
        }
        result.data
    }

/**
 * 更新用户昵称
 *
 * @param name 用户昵称
 */
suspend fun appxUpdateUserNickName(name: String) =
    AppxTokenRequest.run {
        // The name is wrapped in NickNameBody so the server receives a JSON object rather than a
        // bare string.
        val requestBody = json.encodeToString(NickNameBody(name))
        val url = "/api/v1/user/nickName"
        val response: HttpResponse = appxClient.put(getUrl(url)) {
            AppxTokenRequest.configureClient(this)
            setBody(requestBody)
        }
        return@run when (response.status.value) {
            401 -> {
                session.vipExpireTime.value = CalendarUtils.getCurrentTime()
                session.logout()
                throw RuntimeException("鉴权失效！")
            }

            402 -> {
                session.vipRemainTime.value = CalendarUtils.getCurrentTime()
                throw RuntimeException("VIP过期！")
            }

            else -> if (response.status.value in 200..299) {
                json.decodeFromString<ApiResponse<String?>>(response.bodyAsText())
            } else {
                throw RuntimeException("请求失败～")
            }
        }
    }.let { result ->
        if (result.code != 200) {
            throw RuntimeException(result.msg ?: "服务请求返回失败～")
        }
        // The function returns String?, the data field of a successful response.
        result.data
    }
