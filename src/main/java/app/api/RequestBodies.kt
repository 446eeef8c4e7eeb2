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
class LoginBody

@Serializable
class ThirdPartyLoginBody

@Serializable
class AppxSecretRequest2
