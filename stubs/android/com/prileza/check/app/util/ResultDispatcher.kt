package com.prileza.check.app.util

import android.app.Activity
import android.content.Intent

/**
 * Stand-in for the QQ SDK's activity-result hand-off: the QQ SDK is not served, so no QQ sign-in or
 * share is ever started and no result carries a QQ answer. Results are taken and dropped.
 */
object ResultDispatcher {
    fun dispatch(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
