/*
 * Receives WeChat SDK callbacks for this app. onCreate builds an IWXAPI and passes it the
 * launching intent, and onNewIntent passes any later intent to the same handler. The handler shows
 * a toast for each response and forwards a type 1 result to WxCallbacks.onLogin, with the auth
 * code on success or null otherwise.
 */
package com.prileza.check.list.wxapi

import android.content.Intent
import android.os.Bundle
import app.list.base.showToast as toast
import util.WxCallbacks
import com.prileza.check.list.base.BaseActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : BaseActivity() {

    /**
     * Set in onCreate, which runs before onNewIntent can use it.
     */
    private lateinit var wxApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory
            .createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi.handleIntent(intent, wxApiEventHandler)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        wxApi.handleIntent(intent, wxApiEventHandler)
    }

    /**
     * A property initializer, so it is built at construction, before onCreate first calls
     * handleIntent, even though it is declared after onCreate.
     */
    private val wxApiEventHandler = object : IWXAPIEventHandler {

        override fun onReq(resp: BaseReq?) {}

        override fun onResp(resp: BaseResp?) {
            // A null response returns early and leaves the activity open.
            if (resp == null) return
            when (resp.type) {
                1 -> {
                    // 微信回调 授权登陆
                    toast("微信回调 登陆")
                    val code: String?
                    if (resp.errCode == 0) {
                        // With errCode 0, the type 1 response is read as a SendAuth.Resp to get
                        // its code.
                        code = (resp as SendAuth.Resp).code
                        toast("微信回调 登陆 成功～ $code")
                        WxCallbacks.onLogin(code)
                    } else {
                        toast("微信回调 登陆 失败～")
                        WxCallbacks.onLogin(null)
                    }
                }
                2 -> {
                    // 微信回调 分享
                    toast("微信回调 分享")
                    if (resp.errCode == 0) {
                        toast("微信回调 分享 成功～")
                    } else {
                        toast("微信回调 分享 失败～")
                    }
                }
                else -> toast("微信回调 其他情况 ${resp.type}")
            }
            // Runs for every non-null response, including share and unknown types, so each launch
            // delivers one result and closes.
            finish()
        }

    }

}
