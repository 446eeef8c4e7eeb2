package app.api

import kotlinx.serialization.Serializable

/**
 * Object-storage upload target issued by the server.
 */
@Serializable
data class CloudModel(
    var url: String? = null,
    var token: String? = null,
    var key: String? = null,
)

@Serializable
class UploadedFile

/**
 * A shared check list's link: [mac] names the shared check list, [linkId] the link itself.
 */
@Serializable
data class CheckLinkData(
    var mac: String? = null,
    var linkId: String? = null,
    var userId: String? = null,
    var createTime: Long? = null,
    var title: String? = null,
    var description: String? = null,
    var contentType: String? = null,
    var contentJson: String? = null,
)
