package app.api

import kotlinx.serialization.Serializable

/**
 * Remote settings stored as JSON in the content tree; every field defaults so the empty instance
 * is a usable starting value.
 */
@Serializable
data class RemoteConfigContent(
    var host: String? = null,
    var qqGroup: String? = null,
    var versionList: List<VersionInfo>? = null,
    var items: List<ConfigItem>? = null,
)

@Serializable
data class VersionInfo(
    var platform: String? = null,
    var enabled: Boolean? = null,
    var versionName: String? = null,
    var minVersionCode: Int? = null,
    var title: String? = null,
    var date: String? = null,
    var content: String? = null,
)

@Serializable
data class ConfigItem(
    var title: String? = null,
    var url: String? = null,
)

/**
 * Entity of one content-tree node.
 */
@Serializable
data class ContentResponse(
    var contentJson: String? = null,
)

/**
 * The broker the account's pushes come from, its credentials and the account's topic.
 */
@Serializable
data class MqttConfig(
    var host: String? = null,
    var port: Int? = null,
    var userName: String? = null,
    var password: String? = null,
    var topic: String? = null,
)
