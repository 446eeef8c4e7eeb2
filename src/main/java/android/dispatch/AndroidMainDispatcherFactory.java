/*
 * Supplies a dispatcher that runs work on the Android main thread's Looper, together with a hint
 * text for when loading fails and a fixed priority value.
 */
package android.dispatch;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import nb.a3_2;

import ub.j0_2;

import org.jetbrains.annotations.NotNull;

public final class AndroidMainDispatcherFactory implements j0_2 {
	
	// 加载失败时的提示信息
	@NotNull
	@Override
	public String a() {
		return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
	}
	
	// 创建主线程调度器
	@NotNull
	@Override
	public a3_2 b(@NotNull List<? extends j0_2> list) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		var mainLooper = Looper.getMainLooper();
		// getMainLooper returns null when no main looper is available; failing here with a clear
		// message keeps a dispatcher from being built around null.
		if (mainLooper == null)
			throw new IllegalStateException("The main looper is not available");
		return new HandlerDispatcher(HandlerContext.from(mainLooper, true), null, 2, null);
	}
	
	// 加载优先级
	@Override
	public int c() {
		return Integer.MAX_VALUE / 2;
	}
}
