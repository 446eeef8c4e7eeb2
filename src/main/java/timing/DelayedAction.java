package timing;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * delayed 委托接口。
 */

public interface DelayedAction {
	
	/**
	 * 延迟指定的时间段
	 *
	 * @param timeMillis 要延迟的时间
	 */
	@Nullable
	Object awaitDelay(long timeMillis, @Nullable Long expectedGeneration, @NotNull Continuation<? super Unit> continuation);
}
