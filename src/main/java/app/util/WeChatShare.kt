/*
 * Every request goes through one SDK handle, which is created and registered on first use from the
 * application context. Each public call builds a request and sends it, and the result of sendReq
 * is not read here.
 */
package app.util

import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat through its open SDK. share() asks WeChat to authorise the sign-in; WeChat answers in
 * WXEntryActivity with the code. The share functions send an image or a web page to a chat or to the
 * timeline.
 */
object WeChatShare {

    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * The handle is created lazily, so neither the SDK nor the application context is touched
     * until the first call.
     */
    private val api: IWXAPI by lazy {
        // registerApp runs once, right after the handle is created, so it has happened before any
        // request is sent.
        WXAPIFactory.createWXAPI(AppContextProvider.context, APP_ID, true).also { it.registerApp(APP_ID) }
    }

    fun share() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // WeChat returns this state with the code, so the receiver can match the answer to this
        // request.
        req.state = "check_list_login"
        api.sendReq(req)
    }

    fun isWeChatInstalled(): Boolean = api.isWXAppInstalled

    /**
     * The image message carries the bitmap itself, and no separate thumbnail is set.
     */
    fun shareImageToSession(bitmap: Bitmap) = send(WXMediaMessage(WXImageObject(bitmap)), SendMessageToWX.Req.WXSceneSession)

    fun shareImageToTimeline(bitmap: Bitmap) = send(WXMediaMessage(WXImageObject(bitmap)), SendMessageToWX.Req.WXSceneTimeline)

    fun shareWebPageToSession(title: String, description: String, link: String, thumb: Bitmap) =
        send(webPage(title, description, link, thumb), SendMessageToWX.Req.WXSceneSession)

    fun shareWebPageToTimeline(title: String, description: String, link: String, thumb: Bitmap) =
        send(webPage(title, description, link, thumb), SendMessageToWX.Req.WXSceneTimeline)

    private fun webPage(title: String, description: String, link: String, thumb: Bitmap) =
        WXMediaMessage(WXWebpageObject(link)).apply {
            this.title = title
            this.description = description
            // The thumbnail is scaled to 120 by 120 pixels whatever the source's shape, so a
            // non-square image is stretched.
            setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true))
        }

    private fun send(message: WXMediaMessage, scene: Int) {
        val req = SendMessageToWX.Req()
        // The current time in milliseconds, as text, is used as the transaction id, which WeChat
        // sends back in its response.
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        req.scene = scene
        api.sendReq(req)
    }
}
