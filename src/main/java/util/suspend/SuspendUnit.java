package util.suspend;

import da.f_2;

import s9.o2_2;

import ud.l_2;
import ud.m_2;

/**
 * 单例 Continuation 完成单元
 */

public final class SuspendUnit {
    
    /**
     * 返回 Unit 的简单协程函数
     * 
     * @param continuation 协程续体
     * @return Unit 单例
     */
    @m_2
    public final static Object returnUnit(@l_2 f_2<? super o2_2> continuation) {
        // The continuation is never used; the value is returned straight to the caller.
        return o2_2.a;
    }
}
