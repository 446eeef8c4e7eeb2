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

@Serializable
class CheckLinkData
