/*
 * Trades an OAuth authorization code for an access token and openId, then uses both to fetch the
 * user's profile as a DataStoreEntityHolder. Both requests share one lazily built HttpClient whose
 * Logging plugin routes output to WxAuthHttpLogger. Each failed step throws a RuntimeException
 * rather than returning null.
 */
package auth.wechat

import app.list.base.logInfo
import app.util.JsonConfig
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.URLBuilder

val wxHttpClient: HttpClient
    get() = wxHttpClientLazy.value as HttpClient

private val wxHttpClientLazy = lazy { createHttpClient() }

private fun createHttpClient(): HttpClient = HttpClient {
    configureHttpClient()
}

suspend fun getWxUserInfo(code: String): DataStoreEntityHolder {
    val client = wxHttpClient
    val token = client.get("https://api.weixin.qq.com/sns/oauth2/access_token") {
        url { accessTokenUrlBuilder(code) }
    }
    // A non-2xx status such as 302 or 400 fails here, before the body is read.
    if (token.status.value !in 200..299) {
        throw RuntimeException("获取access token 失败～")
    }

    val tokenText = token.bodyAsText()

    logInfo("获取access token 回调", "WX_AUTH_HTTP_Client")
    // The raw text is searched before decoding, so any body containing "errcode" is rejected even
    // when the status is 2xx.
    if (tokenText.contains("errcode")) {
        throw RuntimeException("返回结果包含错误代码～")
    }
    val accessToken = JsonConfig.json.decodeFromString<AlarmEditState>(tokenText)
    val accessTokenValue = accessToken.accessToken
    val openIdValue = accessToken.openId
    // Both fields are nullable in AlarmEditState, and the profile request needs both, so a missing
    // field in either case aborts here.
    if (accessTokenValue == null || openIdValue == null) {
        throw RuntimeException("accessToken或openId为空～")
    }
    val userInfo = client.get("https://api.weixin.qq.com/sns/userinfo") {
        url { userINfoUrlBuilder(accessTokenValue, openIdValue) }
    }
    if (userInfo.status.value !in 200..299) {
        throw RuntimeException("微信用户信息获取失败～")
    }
    val userInfoText = userInfo.bodyAsText()
    val userInfoEntity =
        JsonConfig.json.decodeFromString<DataStoreEntityHolder?>(
            userInfoText
        )
    // The decode target is nullable, so a body that is literally JSON null decodes to null and
    // reaches the exception below.
    if (userInfoEntity != null) {
        return userInfoEntity
    } else {
        throw RuntimeException("用户信息解析失败～")
    }
}

/**
 * Adds the query parameters for the token exchange, including the code passed into getWxUserInfo.
 */
private fun URLBuilder.accessTokenUrlBuilder(
    code: String
) {
    parameters.append(name = "appid", value = "YOUR_WECHAT_APP_ID")
    parameters.append(name = "secret", value = "YOUR_WECHAT_APP_SECRET")
    parameters.append(name = "code", value = code)
    parameters.append(name = "grant_type", value = "authorization_code")
}

private fun URLBuilder.userINfoUrlBuilder(accessToken: String, openId: String) {
    parameters.append(name = "access_token", value = accessToken)
    parameters.append(name = "openid", value = openId)
}

private fun HttpClientConfig<*>.configureHttpClient() {
    install(
        plugin = Logging,
        configure = {
            installLogging()
        }
    )
}

private fun LoggingConfig.installLogging() {
    logger = WxAuthHttpLogger()
    level = LogLevel.NONE
}
