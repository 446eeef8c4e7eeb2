/*
 * Wraps the shared appxClient for file transfers: getting an upload token, posting a file as
 * multipart form data, streaming a download to disk with progress callbacks, and posting a file
 * with a token and key to a given URL. The two app API calls check the HTTP status first. They
 * then decode an ApiResponse envelope and return its data only when its code is 200, throwing
 * RuntimeException otherwise. The token call is set up by AppxTokenRequest and updates its session
 * on 401 and 402, while the upload call is set up by AppxSecretRequest.
 */
package app.api

import app.util.CalendarUtils
import app.util.JsonConfig
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentLength
import io.ktor.http.encodeURLParameter
import io.ktor.http.headers
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable
import okio.FileSystem
import okio.Path
import okio.buffer

/**
 * 获取上传token
 */
suspend fun appxGetUploadToken(fileNmae: String): CloudModel? {
    // The file name is URL-encoded so characters such as spaces or & stay inside the fileName
    // query parameter.
    val response = appxClient.post(getUrl("/api/v1/att/upload/token?fileName=${fileNmae.encodeURLParameter()}")) {
        AppxTokenRequest.configureClient(this)
    }
    // 401：记录鉴权失效时间并退出登录
    if (response.status.value == 401) {
        // The current time is stored before logout, and the call then throws rather than returning
        // null.
        AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
        AppxTokenRequest.session.logout()
        throw RuntimeException("鉴权失效！")
    }
    // 402：记录VIP过期时间
    if (response.status.value == 402) {
        AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
        throw RuntimeException("VIP过期！")
    }
    // Any status outside 200..299, such as 404 or 500, fails here, while 401 and 402 are caught
    // above so they get their own messages.
    val statusCode = response.status.value
    if (statusCode < 200 || statusCode >= 300) {
        throw RuntimeException("请求失败～")
    }
    val result = JsonConfig.json.decodeFromString<ApiResponse<CloudModel?>>(response.bodyAsText())
    // Success is judged by the envelope's code apart from the HTTP status, so an HTTP 200 reply
    // carrying code 500 still throws, using msg when present.
    if (result.code == 200) {
        return result.data
    } else {
        throw RuntimeException(result.msg ?: "服务请求返回失败～")
    }
}

/**
 * 上传文件
 */
suspend fun appxUploadFile(name: String, bytes: ByteArray): List<UploadedFile>? {
    val response = appxClient.post(getUrl("/api/v1/att")) {
        setBody(
            MultiPartFormDataContent(
                formData {
                    append("file", bytes, headers {
                        append(HttpHeaders.ContentType, "image/jpeg")
                        append(HttpHeaders.ContentDisposition, "filename=$name")
                    })
                }
            )
        )
        AppxSecretRequest.configureRequest(this)
    }
    // Here 401 only throws and leaves the session untouched, and with no 402 branch a 402 falls
    // through to the generic failure below.
    if (response.status.value == 401) {
        throw RuntimeException("鉴权失效！")
    }
    val statusCode = response.status.value
    if (statusCode < 200 || statusCode >= 300) {
        throw RuntimeException("请求失败～")
    }
    val result = JsonConfig.json.decodeFromString<ApiResponse<List<UploadedFile>?>>(response.bodyAsText())
    if (result.code == 200) {
        return result.data
    } else {
        throw RuntimeException(result.msg ?: "服务请求返回失败～")
    }
}

/**
 * 下载文件到本地路径，并回调下载进度
 */
suspend fun downloadFileFromCloud(
    fileUrl: String,
    filePath: Path,
    onProgressUpdate: (bytesReceived: Long, totalBytes: Long?) -> Unit
) {
    appxClient.get(fileUrl).also {
        if (it.status.isSuccess()) {
            // Null when the server sends no Content-Length, and passed unchanged to every progress
            // callback as totalBytes.
            val contentLength = it.contentLength()
            val channel = it.bodyAsChannel()
            // Opening the sink replaces any existing file, and use closes it even if a write or
            // the callback throws, which can leave a partial file behind.
            FileSystem.SYSTEM.sink(filePath).buffer().use { fileSink ->
                var bytesWritten = 0L
                val buffer = ByteArray(8192)

                while (!channel.isClosedForRead) {
                    // Each read takes at most 8192 bytes, so a 20000-byte body might report
                    // progress as 8192, 16384, then 20000.
                    val bytesRead = channel.readAvailable(buffer, 0, buffer.size)
                    if (bytesRead == -1) break

                    fileSink.write(buffer, 0, bytesRead)
                    bytesWritten += bytesRead
                    onProgressUpdate(bytesWritten, contentLength)
                }

                fileSink.flush()
            }
        } else {
            // Non-success statuses throw before any file is opened, so nothing is written.
            throw Exception("Download failed: HTTP ${it.status.value}")
        }
    }

}

/**
 * 以表单方式上传文件（携带token与key）
 */
suspend fun postMultipartUpload(
    bytes: ByteArray,
    fileName: String,
    key: String,
    token: String,
    url: String,
): HttpResponse {
    // Returns the raw response without checking its status, so callers must do that; the form
    // holds the file part followed by plain token and key fields.
    return appxClient.post(url){
        setBody(
            MultiPartFormDataContent(
                formData {
                    append("file", bytes, Headers.build {
                        append(HttpHeaders.ContentType, ContentType.Image.JPEG.contentType)
                        append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"")
                    })
                    append("token", token)
                    append("key", key)
                }
            )
        )
    }
}
