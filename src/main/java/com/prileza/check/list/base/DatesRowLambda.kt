/*
 * Cancels vibration and then runs shakeBoxState's shake animation as a two-argument suspend
 * function over CoroutineScope, written as an explicit state machine. invoke builds a fresh
 * instance through create and starts invokeSuspend. Label 0 does the work and may suspend, and
 * label 1 completes after resumption.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prileza.check.list.base

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import app.list.base.ShakeBoxState
import app.list.base.cancelVibration

class DatesRowLambda(
    val shakeBoxState: ShakeBoxState,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return DatesRowLambda(shakeBoxState, completion as Continuation<Any?>)
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label == 0) {
            result.throwOnFailure()
            cancelVibration()
            // label is set before the call so that a resume after suspension takes the completion
            // branch.
            label = 1
            // Passing this as the continuation makes the animation's completion re-enter
            // invokeSuspend.
            if (shakeBoxState.startShakeAnimation(this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        } else if (label == 1) {
            result.throwOnFailure()
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (create(scope, completion) as DatesRowLambda).invokeSuspend(Result.success(Unit))
    }

}
