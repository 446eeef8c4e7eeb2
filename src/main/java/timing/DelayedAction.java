package timing;

import da.f_2;

import s9.o2_2;

import ud.l_2;
import ud.m_2;

/**
 * delayed 委托接口。
 */

public interface DelayedAction {
	
	/**
	 * 延迟指定的时间段
	 *
	 * @param timeMillis 要延迟的时间
	 */
	@m_2
	Object awaitDelay(long timeMillis, @m_2 Long expectedGeneration, @l_2 f_2<? super o2_2> continuation);
}
