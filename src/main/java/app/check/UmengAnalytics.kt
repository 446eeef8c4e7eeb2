/*
 * Sets up the analytics SDK and sends events to it. preInitSdk configures logging and page
 * tracking, initSdkFull performs the full initialisation, and onEvent reports events against the
 * application context.
 */
package app.check

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import app.util.AppContextProvider

object UmengAnalytics {
    /**
     * This channel is passed to both preInit and init, so both calls report the same distribution
     * channel.
     */
    const val channel = "huawei"

    // 预初始化友盟统计 SDK
    fun preInitSdk() {
        val context = AppContextProvider.application
        // SDK logging is turned off before preInit runs.
        UMConfigure.setLogEnabled(false)
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", channel)
        // AUTO mode lets the SDK record page views by itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    fun onEvent(key: String, params: Map<String, String>) {
        MobclickAgent.onEventObject(AppContextProvider.application, key, params)
    }

    /**
     * Initialises the SDK for a phone device type.
     */
    fun initSdkFull() = UMConfigure.init(
        AppContextProvider.application,
        "YOUR_UMENG_APP_KEY",
        channel,
        UMConfigure.DEVICE_TYPE_PHONE,
        "YOUR_UMENG_APP_KEY"
    )

}
