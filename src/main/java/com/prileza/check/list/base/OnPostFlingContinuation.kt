/*
 * Holds suspended state for CalendarNestedScrollConnection.onPostFling, and its fields keep values
 * across suspension. On resume, invokeSuspend stores the result and calls onPostFling again with
 * this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prileza.check.list.base

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class OnPostFlingContinuation(
    val self: CalendarNestedScrollConnection,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedThis: Any? = null
    var result: Any? = null
    var label: Int = 0
    var consumedVelocity: Long = 0L
    var availableVelocity: Long = 0L

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit of label and keeps its low bits.
        this.label = label or Int.MIN_VALUE
        return self.onPostFling(0L, 0L, this)
    }

}
