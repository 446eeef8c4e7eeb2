package widget

import android.util.Log

/** Debug log line under the app's tag. */
fun logD(msg: String) {
    Log.d("CheckList", msg)
}
