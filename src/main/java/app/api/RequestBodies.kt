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

@Serializable
class AppxSecretRequest2
