package auth.wechat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * WeChat's access-token reply.
 */
@Serializable
data class AlarmEditState(
    @SerialName("access_token")
    var accessToken: String? = null,
    @SerialName("openid")
    var openId: String? = null,
)
