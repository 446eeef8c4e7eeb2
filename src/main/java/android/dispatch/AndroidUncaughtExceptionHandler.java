/*
 * Forwards coroutine exceptions on Android API 26 and 27 to the platform pre-handler returned by
 * Thread.getUncaughtExceptionPreHandler, which is looked up by reflection. findPreHandler does the
 * lookup once and caches the result in a volatile field. handleException invokes the found static
 * method, and when that yields a Thread.UncaughtExceptionHandler, it hands over the current thread
 * and the throwable.
 */
package android.dispatch;

import android.os.Build;

import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import nb.o0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AndroidUncaughtExceptionHandler extends da.a_2 implements o0_2 {
	
	/**
	 * Holds this until the first lookup, then the Method or null; a failed lookup is cached as
	 * null and is not retried.
	 */
	@Nullable
	private volatile Object preHandler = this;
	
	public AndroidUncaughtExceptionHandler() {
		super(o0_2.d0);
	}
	
	@Override
	public void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable throwable) {
		try {
			// 仅在 API 26–27 上交给系统的预处理器
			if (26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28) {
				var preHandler = findPreHandler();
				Thread.UncaughtExceptionHandler forErrorFun = null;
				Object handler = preHandler != null ? preHandler.invoke(null) : null;
				if (handler instanceof Thread.UncaughtExceptionHandler) {
					forErrorFun = (Thread.UncaughtExceptionHandler) handler;
				}
				if (forErrorFun != null) {
					forErrorFun.uncaughtException(Thread.currentThread(), throwable);
				}
			}
		} catch (Throwable e) {
			// Rethrows the throwable unchanged, checked exceptions included.
			throw sneakyThrow(e);
		}
	}
	
	public final Method findPreHandler() {
		var preHandler = this.preHandler;
		if (preHandler != this) {
			return (Method) preHandler;
		} else {
			Method result = null;
			try {
				result = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
				// Only a public static method is kept, since handleException invokes it with no
				// receiver.
				if (!Modifier.isPublic(result.getModifiers()) || !Modifier.isStatic(result.getModifiers())) {
					result = null;
				}
			} catch (Throwable e) {
			}
			this.preHandler = result;
			return result;
		}
	}
	
	// 原样重新抛出异常，不需声明受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
