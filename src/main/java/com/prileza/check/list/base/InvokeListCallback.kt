package com.prileza.check.list.base

import cc.c1_2

/**
 * 执行一个函数
 * */
suspend fun invokeListCallback(
    callback: (suspend (List<c1_2>) -> Unit),
    list: List<c1_2>
) = run {
    // Suspends until the callback ends; its exceptions reach the caller.
    callback.invoke(list)
}
