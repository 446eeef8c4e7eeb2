package app.util

import android.app.Activity
import app.list.base.showToast

/**
 * Stand-in for QQ sign-in: the QQ open SDK is not served, so share() can only tell the user that QQ
 * sign-in is not available.
 */
object QqShare {

    fun share(activity: Activity) {
        showToast("😥 暂不支持QQ登录～")
    }
}
