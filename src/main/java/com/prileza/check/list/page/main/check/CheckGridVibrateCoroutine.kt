/*
 * Calls cancelVibration only when vibrate is true; otherwise it does nothing.
 */
package com.prileza.check.list.page.main.check

import app.list.base.cancelVibration

suspend fun checkGridVibrateCoroutine(vibrate: Boolean) {
    if (vibrate) {
        cancelVibration()
    }
}
