/*
 * Receives payment callbacks from the WeChat SDK and is wired like WXEntryActivity: an IWXAPI
 * created in onCreate handles the launching intent and any intent delivered later through
 * onNewIntent. Only response type 5 reaches WxCallbacks.onPay, as true when errCode is 0 and false
 * otherwise. Other types only show a toast.
 */
package com.prileza.check.list.wxapi

import android.content.Intent
import android.os.Bundle
import app.list.base.showToast as toast
import util.WxCallbacks
import com.prileza.check.list.base.BaseActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : BaseActivity() {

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

    private val wxApiEventHandler = object : IWXAPIEventHandler {

        override fun onReq(resp: BaseReq?) {}

        override fun onResp(resp: BaseResp?) {
            // A null response leaves the activity open. Every other response finishes it at the
            // end.
            if (resp == null) return

            // 微信回调 支付
            if (resp.type == 5) {
                toast("微信回调 支付")
                if (resp.errCode == 0) {
                    toast("微信回调 支付 成功～")
                    WxCallbacks.onPay(true)
                } else {
                    toast("微信回调 支付 失败～")
                    WxCallbacks.onPay(false)
                }
            } else {
                toast("微信回调 其他情况 ${resp.type}")
            }
            finish()
        }
    }

}
