/*
 * Picks a share helper by account platform: WeChat or QQ; any other platform does nothing.
 */
package app.page

import android.app.Activity

import login.AccountPlatform
import app.util.QqShare
import app.util.WeChatShare

fun shareByType(type: AccountPlatform, activity: Activity) {
    if (type == AccountPlatform.WeChat) WeChatShare.share()
    else if (type == AccountPlatform.QQ) QqShare.share(activity)
}
