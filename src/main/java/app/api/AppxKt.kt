package app.api

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig

val flavor = AppFlavor.Pro

/**
 * Both URLs are fixed once from flavor when this file is first initialized.
 */
val baseUrl = flavor.baseUrl()
private val fallbackUrl = flavor.fallbackUrl()

// 创建一个惰性初始化的 HttpClient 实例
val appxClient: HttpClient by lazy { createClient() }

/**
 * 创建并配置 HttpClient。
 * 安装了 HttpTimeout 插件以设置超时，
 * 以及 Logging 插件用于日志记录。
 */
private fun createClient(): HttpClient = HttpClient {
    configureClient(this)
}

fun configureClient(config: HttpClientConfig<*>) {
    config.install(Logging) {
        configureLogging(this)
    }
    config.install(HttpTimeout) {
        configureTimeouts(this)
    }
}

private fun configureLogging(config: LoggingConfig) {
    config.logger = AppxLogger()
    config.level = LogLevel.ALL
}

private fun configureTimeouts(config: HttpTimeoutConfig) {
    config.apply {
        // A whole call may take 30 s. Connecting gets 10 s, and the socket may sit idle up to 30 s
        // between packets.
        requestTimeoutMillis = 30_000
        connectTimeoutMillis = 10_000
        socketTimeoutMillis = 30_000
    }
}


/**
 * 获取带有基础 URL 的完整路径。
 * 基础 URL 通过 UrlSource.fetchUrl() 获取，
 * 如果获取的 URL 为空，则使用 fallbackUrl。
 * @param path 要附加到基础 URL 的路径
 * @return 完整的 URL 路径
 */
fun getUrl(path: String): String {
    // Looked up on every call. No '/' is inserted between the base and path, so path must carry
    // its own.
    val url = UrlSource.fetchUrl()
    // 如果获取的 URL 为空，则使用备用 URL
    return if (url.isNullOrEmpty()) {
        "$fallbackUrl$path"
    } else {
        "$url$path"
    }
}
