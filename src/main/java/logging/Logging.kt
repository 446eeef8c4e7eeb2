/*
 * Writes to Android's log under one tag, at info or debug level.
 */
package logging

import android.util.Log

private const val TAG = "CheckList"

fun logMessage(msg: String) {
    Log.i(TAG, msg)
}

fun logDebug(msg: String) {
    Log.d(TAG, msg)
}

fun printLog(msg: String) {
    Log.i(TAG, msg)
}
