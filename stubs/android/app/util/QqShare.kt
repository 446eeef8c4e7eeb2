package app.util

import android.app.Activity
import android.graphics.Bitmap
import app.list.base.showToast

/**
 * Stand-in for QQ sign-in: the QQ open SDK is not served, so share() can only tell the user that QQ
 * sign-in is not available; sharing to QQ or Qzone, that QQ sharing is not available.
 */
object QqShare {

    fun share(activity: Activity) {
        showToast("😥 暂不支持QQ登录～")
    }

    fun isQqInstalled(activity: Activity): Boolean =
        runCatching { activity.packageManager.getPackageInfo("com.tencent.mobileqq", 0) }.isSuccess

    fun shareImageToQq(activity: Activity, bitmap: Bitmap) = notServed()

    fun shareImageToQzone(activity: Activity, bitmap: Bitmap) = notServed()

    fun shareWebPageToQq(activity: Activity, title: String, description: String, link: String, thumb: Bitmap) = notServed()

    fun shareWebPageToQzone(activity: Activity, title: String, description: String, link: String, thumb: Bitmap) = notServed()

    private fun notServed() = showToast("😥 暂不支持QQ分享～")
}
