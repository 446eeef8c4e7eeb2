/*
 * Fires the date-list callback in a new coroutine without waiting for it.
 */
package com.prileza.check.list.base

import kotlinx.datetime.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 启动一个协程执行callback回调
 * */
fun launchListCallback(
    scope: CoroutineScope,
    callback: (suspend (List<LocalDate>) -> Unit),
    list: List<LocalDate>
) {
    // The coroutine runs under the given scope's context and lifetime.
    scope.launch {
        invokeListCallback(callback, list)
    }
}
