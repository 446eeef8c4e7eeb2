/*
 * Adds signed authentication headers to outgoing HTTP requests and turns the responses into typed
 * data. Each request built by the get, post and put helpers runs configureRequest, which sets the
 * JSON content type and calls setSecretHeaders. That step creates a fresh nonce and a millisecond
 * timestamp, then blocks on getToken to derive the secret from them. parseResponse throws on HTTP
 * 401, on any non-2xx status, and on an ApiResponse whose statusCode is not 200; otherwise it
 * returns that response's data.
 */
package app.api

import app.list.base.getPlatform
import app.list.base.getVersionCode
import app.config.AppContext
import app.util.Crypto
import app.util.JsonConfig
import app.util.generateUniqueName
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.contentType
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class, ExperimentalEncodingApi::class)
object AppxSecretRequest : KoinComponent {
    private val platformId = "7"
    val terminalId = getPlatform().name
    private val appKey = "YOUR_APP_KEY"
    val versionCode by lazy { getVersionCode() }

    fun HeadersBuilder.setSecretHeaders() {
        // The same nonce and timeStamp values are both signed and sent as headers, so each header
        // matches the input of its secret.
        val nonce = generateUniqueName()
        val timeStamp = (Clock.System.now().toEpochMilliseconds()).toString()
        // runBlocking bridges to the suspend getToken because the header builder is not suspend,
        // blocking the calling thread until signing finishes.
        val token = runBlocking {
            AppxSecretRequest.getToken(platformId, appKey, nonce, timeStamp)
        }
        set("versionCode", versionCode.toString())
        set("deviceId", AppxTokenRequest.getDeviceId())
        set("terminalId", terminalId)
        set("platformId", platformId)
        set("nonce", nonce)
        set("timeStamp", timeStamp)
        set("secret", token)
    }

    // secret = Base64(encryptHMACSHA1(joined values, appKey)), trimmed
    private suspend fun getToken(
        platformId: String,
        appKey: String,
        nonce: String,
        timeStamp: String
    ): String {
        val source = buildString {
            // Sorting uses string order, not numeric order, so the result does not depend on
            // argument order; for example, a timestamp such as "17..." sorts before platformId
            // "7".
            listOf(platformId, appKey, nonce, timeStamp).sorted().forEach { append(it) }
        }
        val signature = Crypto.encryptHMACSHA1ToString(source, appKey)
        return Base64.Default.encode(signature).trim()
    }

    private suspend inline fun <reified T> getRequest(path: String) = appxClient.get(
        getUrl(path)
    ) { configureRequest() }
        .parseResponse<T>()

    private suspend inline fun <reified T> postWithBody(
        path: String,
        body: Any? = null,
    ) = appxClient.post(
        getUrl(path)
    ) {
        configureRequest()
        // A null body sends no body, but the JSON content type is still set.
        body?.let { setBody(it) }
    }
        .parseResponse<T>()

    private suspend inline fun <reified T> putWithBody(
        path: String,
        body: Any? = null,
    ) = appxClient.put(
        getUrl(path)
    ) {
        configureRequest()
        body?.let { setBody(it) }
    }
        .parseResponse<T>()

    private suspend inline fun <reified T> HttpResponse.parseResponse(): T? {
        // 401 is checked first because it also lies outside 200..299 and would otherwise get the
        // generic failure message.
        if (status.value == 401) {
            throw RuntimeException("鉴权失效！")
        }
        if (status.value !in 200..299) {
            throw RuntimeException("请求失败～")
        }
        val bodyText = bodyAsText()
        // Data is decoded as nullable, so a successful call can still return null.
        val apiResponse = JsonConfig.json.decodeFromString<ApiResponse<T?>>(bodyText)
        if (apiResponse.statusCode != 200) {
            // 统一抛异常，方便上层处理
            throw RuntimeException(apiResponse.message ?: "服务请求返回失败～")
        }
        // 返回 data
        return apiResponse.data
    }

    /**
     * The extension below compiles to the same JVM signature taking an HttpRequestBuilder, so this
     * plain form needs a distinct JVM name.
     */
    @JvmName("configureRequestFor")
    fun configureRequest(builder: HttpRequestBuilder) = builder.configureRequest()

    /**
     * 配置请求信息
     */
    fun HttpRequestBuilder.configureRequest() {
        headers {
            setSecretHeaders()
        }
        contentType(ContentType.Application.Json)
    }
}
