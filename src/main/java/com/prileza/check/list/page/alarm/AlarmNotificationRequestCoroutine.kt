/*
 * Runs the given suspend callback once, in the caller's coroutine.
 */
package com.prileza.check.list.page.alarm

// 权限授予后执行回调
suspend fun AlarmNotificationRequestCoroutine(onGranted: suspend () -> Unit) {
    onGranted()
}
