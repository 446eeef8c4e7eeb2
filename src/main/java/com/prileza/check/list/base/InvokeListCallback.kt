/*
 * Calls the suspending callback with the date list and suspends until it finishes.
 */
package com.prileza.check.list.base

import kotlinx.datetime.LocalDate

/**
 * 执行一个函数
 * */
suspend fun invokeListCallback(
    callback: (suspend (List<LocalDate>) -> Unit),
    list: List<LocalDate>
) = run {
    callback.invoke(list)
}
