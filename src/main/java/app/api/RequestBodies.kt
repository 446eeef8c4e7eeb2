package app.api

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePasswordRequest(
    var userId: String? = null,
    var password: String? = null,
)

@Serializable
data class NickNameBody(
    var nickName: String? = null,
)

@Serializable
data class AppleReceiptRequest(
    var receipt: String? = null,
)

@Serializable
data class LoginBody(
    var email: String? = null,
    var password: String? = null,
)

@Serializable
data class ThirdPartyLoginBody(
    var provider: Int? = null,
    var core: String? = null,
    var content: String? = null,
)

/** A check list's link: the list it is made for, which the link hands out to whoever opens it. */
@Serializable
class AppxSecretRequest2(
    var mac: String? = null,
    var title: String? = null,
    var description: String? = null,
    var contentType: String? = null,
    var contentJson: String? = null,
)
