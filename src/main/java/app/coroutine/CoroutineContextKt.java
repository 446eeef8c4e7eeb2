package app.coroutine;

import da.f_2;
import da.j_2;

import ud.m_2;

public final class CoroutineContextKt {
    @m_2
    public static final Object findDispatcher(@ud.l_2 f_2<? super j_2> cont) {
        // Any other element type stored under that key would throw ClassCastException here.
        yb.a_2 dispatcher = (yb.a_2) cont.getContext().get(yb.a_2.b);
        // 上下文中没有该元素时返回 da.l_2.a
        return dispatcher != null ? dispatcher : da.l_2.a;
    }
}
