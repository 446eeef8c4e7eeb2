/*
 * Requests one tenant's content tree with AppxSecretRequest configuration. It throws on HTTP 401
 * or any other non-2xx status, and returns the envelope's data only when its statusCode is 200.
 */
package app.api

import app.util.JsonConfig
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText

suspend fun appxGetContentTree(tenantId: Int) : ContentModel? {
    val client = appxClient
    val url = getUrl("/client/v1/content/tree/${tenantId}")

    val json = client
        .get(url) {
            AppxSecretRequest.configureRequest(this)
        }

    val statusCode = json.status.value

    // Unlike the AppxTokenRequest calls, a 401 here changes no session state before throwing.
    if (statusCode == 401) {
        throw RuntimeException("鉴权失效！")
    }

    if (json.status.value !in 200 until 300) {
        throw RuntimeException("请求失败～")
    }

    val resp = json.bodyAsText()
    val response = JsonConfig.json.decodeFromString<ApiResponse<ContentModel?>>(resp)
    val isSuccess = response?.statusCode == 200;
    if (isSuccess) {
        return  response?.data
    }

    throw RuntimeException(response?.message ?: "服务请求返回失败～")
}
