/*
 * Runs the membership screen, which lets the user watch a rewarded video ad or buy a product. For
 * an ad, the screen's callback stores a reward handler, starts the ad SDK if needed, loads a video
 * and shows it with a shared listener; that listener runs the stored handler when the reward
 * arrives. For a purchase, the server's answer on the order decides between success and a prompt
 * to contact support. All work runs in coroutines launched from the Compose scope.
 */
package com.prileza.check.list.page

import android.os.Bundle
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.api.VipOrderItem
import app.list.base.logInfo as printLog
import app.page.openWebView
import app.theme.LocalGoContact
import app.util.AppContextProvider
import app.vip.VipPage
import app.webview.WebViewItem
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.vip.VipViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class VipActivity : BaseActivity() {

    /**
     * Holds the reward handler from the most recent ad request; each request replaces it, and
     * onRewardArrived calls whichever is stored at that moment.
     */
    private var onReward: (() -> Unit)? = null

    /**
     * Becomes true only after the SDK reports success, so a failed start is retried on the next ad
     * request.
     */
    private var isAdsStart = false

    /**
     * One listener shared by every shown ad. Only onRewardArrived does more than log.
     */
    private val rewardAdCallback = object : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdShow() {
            printLog("广告展示")
        }

        override fun onAdVideoBarClick() {
            printLog("广告点击")
        }

        override fun onAdClose() {
            printLog("广告关闭")
        }

        override fun onVideoComplete() {
            printLog("广告素材播放完成，例如视频未跳过，完整的播放了")
        }

        override fun onVideoError() {
            printLog("广告展示时出错")
        }

        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String?,
            errorCode: Int,
            errorMsg: String?
        ) {
            printLog("")
        }

        override fun onRewardArrived(
            isRewardValid: Boolean,
            rewardAmount: Int,
            extraInfo: Bundle?
        ) {
            printLog("奖励发放")
            // Runs without checking isRewardValid, so any reward-arrived callback triggers the
            // handler.
            onReward?.invoke()
        }

        override fun onSkippedVideo() {
            printLog("用户在观看时点击了跳过")
        }
    }

    /**
     * Turns the SDK's start callback into a Boolean: true on success, false after logging the
     * failure code and message.
     */
    private suspend fun startAds(): Boolean = suspendCoroutine { coroutine ->
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                coroutine.resume(true)
            }

            override fun fail(code: Int, msg: String?) {
                printLog("广告加载失败~ $code, $msg")
                coroutine.resume(false)
            }
        })
    }

    /**
     * Resumes with null on a load error or with the ad from the cached callback. The other two
     * load callbacks do nothing, so the coroutine stays suspended until one of those two arrives.
     */
    private suspend fun loadAds(): TTRewardVideoAd? =
        suspendCoroutine { coroutine ->
            val ttAdNative =
                TTAdSdk.getAdManager().createAdNative(AppContextProvider.context)
            ttAdNative.loadRewardVideoAd(
                AdSlot.Builder()
                    .setCodeId("962000672")
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build(),
                object : TTAdNative.RewardVideoAdListener {

                    override fun onError(code: Int, message: String?) {
                        printLog("广告加载失败～ $code, $message")
                        coroutine.resume(null)
                    }

                    override fun onRewardVideoAdLoad(p0: TTRewardVideoAd?) {

                    }

                    override fun onRewardVideoCached() {

                    }

                    override fun onRewardVideoCached(p0: TTRewardVideoAd?) {
                        coroutine.resume(p0)
                    }
                }
            )
        }

    // Starts the ad SDK once, then loads and shows a rewarded video.
    private suspend fun showAds() {
        if (!isAdsStart) isAdsStart = startAds()
        // Covers both a new failed start and the case where the SDK has never started.
        if (!isAdsStart) throw RuntimeException("广告初始化失败！")
        val ad = loadAds() ?: throw RuntimeException("广告加载失败！")
        // The listener must be attached before the ad is shown, or the reward would never reach
        // onReward.
        ad.setRewardAdInteractionListener(rewardAdCallback)
        ad.showRewardVideoAd(this)
    }

    /**
     * Buys one product. The app takes no payment itself, so the server's answer on the product's
     * order decides: when the reloaded user is still no member, the user is told and may open the
     * contact page.
     */
    private suspend fun purchaseProductCoroutine(
        viewModel: VipViewModel,
        sku: String,
        goContact: () -> Unit,
    ) {
        val loadingState = viewModel.loadingState
        try {
            loadingState.startLoading("💳 正在购买..")
            // A true result skips the unpaid-order prompt entirely.
            if (viewModel.purchase(sku)) {
                loadingState.onSuccess("🎉 购买成功～")
                return
            }
            // Hides the spinner before the suspending confirm dialog so the dialog is not covered
            // while it waits for the user's choice.
            loadingState.hideLoading()
            val contact = viewModel.confirmState.requestResult(
                message = "😥 订单尚未支付，如已付款请联系我们～",
                confirmText = "联系我们",
            )
            if (contact) goContact()
        } catch (e: Exception) {
            e.printStackTrace()
            loadingState.onError(e.message ?: "购买失败～")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancelling the login closes this screen.
        setBaseContent(goLoginCancel = {
            finish()
        }) {
            val coroutine = rememberCoroutineScope()
            val viewModel: VipViewModel = koinViewModel()
            val goContact = LocalGoContact.current
            // Keyed on the activity and the scope, so the same lambda survives recompositions.
            val onReward: (() -> Unit, (String) -> Unit, () -> Unit) -> Unit = remember(this, coroutine) {
                { onSuccess: () -> Unit, onFailed: (msg: String) -> Unit, onRewarded: () -> Unit ->
                    this@VipActivity.onReward = onRewarded
                    // Runs on the main thread because showRewardVideoAd is called with this
                    // activity. onSuccess only means the ad was shown, since the reward comes
                    // later through onRewarded. Any exception from starting, loading or showing
                    // goes to onFailed.
                    coroutine.launch(Dispatchers.Main) {
                        try {
                            showAds()
                            onSuccess()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            onFailed(e.message ?: "广告加载播放失败～")
                        }
                    }
                }
            }
            // Items without a productId are ignored and launch nothing.
            val onPurchase: (VipOrderItem) -> Unit = remember(coroutine, viewModel, goContact) {
                { item: VipOrderItem ->
                    item.productId?.let { sku ->
                        coroutine.launch {
                            purchaseProductCoroutine(viewModel, sku, goContact)
                        }
                    }
                }
            }
            // The trailing lambda closes the activity.
            VipPage(
                onLoadAds = onReward,
                onPurchase = onPurchase,
                onRestore = {},
                onPremium = {
                    openWebView(this, WebViewItem.PREMIUM)
                },
                onPolicy = {
                    openWebView(this, WebViewItem.POLICY)
                },
                onContract = {
                    openWebView(this, WebViewItem.CONTRACT)
                }
            ) { finish() }
        }
    }

}
