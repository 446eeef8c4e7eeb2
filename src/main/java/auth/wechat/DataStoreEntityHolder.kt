package auth.wechat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * WeChat's user-info reply.
 */
@Serializable
data class DataStoreEntityHolder(
    @SerialName("openid")
    var openId: String? = null,
    @SerialName("unionid")
    var unionId: String? = null,
    @SerialName("nickname")
    var nickName: String? = null,
    @SerialName("headimgurl")
    var headImgUrl: String? = null,
)
