package app.list.base

import android.util.Log

/** Writes a debug line under the app's log tag. */
fun log(msg: String) {
    Log.d("CheckList", msg)
}
