/*
 * Looks up the yb.a_2 element of a continuation's coroutine context, keyed by yb.a_2.b, and falls
 * back to a shared empty-context value when that element is absent.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.Nullable;

public final class CoroutineContextKt {
    @Nullable
    public static final Object findDispatcher(@org.jetbrains.annotations.NotNull Continuation<? super CoroutineContext> cont) {
        yb.a_2 dispatcher = (yb.a_2) cont.getContext().get(yb.a_2.b);
        // 上下文中没有该元素时返回 kotlin.coroutines.EmptyCoroutineContext.a
        return dispatcher != null ? dispatcher : kotlin.coroutines.EmptyCoroutineContext.a;
    }
}
