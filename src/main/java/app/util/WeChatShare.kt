package app.util

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat through its open SDK. share() asks WeChat to authorise the sign-in; WeChat answers in
 * WXEntryActivity with the code.
 */
object WeChatShare {

    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(AppContextProvider.context, APP_ID, true).also { it.registerApp(APP_ID) }
    }

    fun share() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "check_list_login"
        api.sendReq(req)
    }
}
