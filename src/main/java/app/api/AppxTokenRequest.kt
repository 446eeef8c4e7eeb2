/*
 * Sends authenticated calls to the app's backend and unwraps their replies. Each request helper
 * resolves the path with getUrl, sends it through appxClient with one HTTP method, and adds token
 * and device headers through configureClient. It then hands the response to handleResponse, which
 * returns the payload or throws a RuntimeException. The token and device id are read from flows by
 * blocking the calling thread.
 */
package app.api

import app.check.PlatformUseCase
import app.check.UserUseCase
import app.list.base.getPlatform
import app.list.base.getVersionCode
import app.util.JsonConfig
import app.util.nowMillis
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AppxTokenRequest : KoinComponent {
    private val api: PlatformUseCase by inject()
    /**
     * Computed once on first use, then reused for every request.
     */
    private val versionCode by lazy { getVersionCode() }
    val session: UserUseCase by inject()

    @JvmName("configureClientFor")
    fun configureClient(builder: HttpRequestBuilder) = builder.configureClient()

    // Adds the auth and device headers plus a JSON content type to a request
    fun HttpRequestBuilder.configureClient() {
        // Read before the headers block, so a missing token throws before any header is appended.
        val token = getToken()
        headers {
            append("versionCode", versionCode.toString())
            append("terminalId", AppxSecretRequest.terminalId)
            append("deviceId", getDeviceId())
            append("token", token)
        }
        contentType(ContentType.Application.Json)
    }

    /**
     * Blocks the current thread until the device id flow emits its first value.
     */
    fun getDeviceId(): String = runBlocking { api.getDeviceIdFlow().first() }

    /**
     * A null first userName value throws, so every request needs a logged-in session.
     */
    fun getToken(): String = runBlocking { session.userName.first() }
        ?: throw RuntimeException("token不存在！")

    suspend inline fun <reified T> handleResponse(response: HttpResponse): T? {
        // 判断接口是否过期
        if (response.status.value == 401) {
            session.vipExpireTime.value = nowMillis()
            session.logout()
            throw RuntimeException("鉴权失效！")
        } else if (response.status.value == 402) {
            session.vipRemainTime.value = nowMillis()
            throw RuntimeException("VIP过期！")
        } else if (response.status.value !in 200..299) {
            throw RuntimeException("请求失败～")
        }
        val text = response.bodyAsText()
        // The envelope's statusCode is checked apart from HTTP status. For example, HTTP 200 with
        // statusCode 500 throws the server message. A successful call can still return null data.
        val apiResponse = JsonConfig.getJson().decodeFromString<ApiResponse<T?>>(text)
        if (apiResponse.statusCode != 200) {
            throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
        } else {
            return apiResponse.data
        }
    }

    suspend inline fun <reified T> requestNoBody(
        path: String
    ): T? {
        val client = appxClient
        val url = getUrl(path)
        val response = client.get(url) {
            configureClient()
        }
        return handleResponse<T>(response)
    }

    suspend inline fun <reified T> requestWithParams(
        path: String
    ): T? {
        val client = appxClient
        val url = getUrl(path)
        // Sends a DELETE with no body.
        val response = client.delete(url) {
            configureClient()
        }
        return handleResponse<T>(response)
    }

    suspend inline fun <reified T> requestObjectBody(
        path: String,
        body: Any?
    ): T? {
        val client = appxClient
        val url = getUrl(path)
        val response = client.post(url) {
            configureClient()
            // When body is null, no body is set.
            body?.let { setBody(it) }
        }
        return handleResponse<T>(response)
    }

    suspend inline fun <reified T> requestStringBody(
        path: String,
        body: String? = null
    ): T? {
        val client = appxClient
        val url = getUrl(path)
        val response = client.put(url) {
            configureClient()
            // Sends a PUT. With the default null body, nothing is set.
            body?.let { setBody(it) }
        }
        return handleResponse<T>(response)
    }
}
