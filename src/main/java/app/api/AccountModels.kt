package app.api

import kotlinx.serialization.Serializable

/**
 * Signed-in user as the server returns it; every field defaults so absent keys still decode.
 */
@Serializable
data class AccountInfo(
    var userId: String? = null,
    var userNumber: String? = null,
    var uid: String? = null,
    var nickName: String? = null,
    var avatarUrl: String? = null,
    var registerTime: String? = null,
    var isVip: Boolean? = null,
    var vipExpiry: Long? = null,
    var dailyAdLimitReached: Boolean? = null,
    var capacity: String? = null,
    var logined: Boolean = false,
    var loginInfo: String? = null,
)

/**
 * One bound third-party account.
 */
@Serializable
data class AccountInfo2(
    var openId: String? = null,
    var displayName: String? = null,
)

/**
 * Account binding details from /api/v1/user/account/info.
 */
@Serializable
data class AccountUiState(
    var email: String? = null,
    var appleInfo: AccountInfo2? = null,
    var weChatInfo: AccountInfo2? = null,
    var qqInfo: AccountInfo2? = null,
) {
    fun hasEmail(): Boolean = !email.isNullOrEmpty()
}

@Serializable
data class LoginQrCodeResult(
    var accountInfo: AccountInfo? = null,
)

/**
 * A third-party account to bind to the signed-in user: the provider's code, its identity and the
 * provider's user info as JSON.
 */
@Serializable
data class ThirdPartyAccount(
    var provider: Int? = null,
    var core: String? = null,
    var content: String? = null,
)

/**
 * Result of an Apple sign-in; only Apple carries the identity token.
 */
@Serializable
open class ReceiptResult {
    @Serializable
    data class Apple(
        var identityToken: String? = null,
    ) : ReceiptResult()
}
