package util.suspend;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
    @Nullable
    public final static Object returnUnit(@NotNull Continuation<? super Unit> continuation) {
        // The continuation is never used; the value is returned straight to the caller.
        return Unit.a;
    }
}
