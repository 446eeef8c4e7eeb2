/*
 * Writes msg to Logcat at debug level under tag, which defaults to CheckList.
 */
package common

import android.util.Log

fun logDebug(msg: String, tag: String = "CheckList") {
    Log.d(tag, msg)
}
