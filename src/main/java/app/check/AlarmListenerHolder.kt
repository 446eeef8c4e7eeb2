/*
 * Holds a replaceable alarm-list callback, which syncAlarmNotification invokes; by default it
 * discards the list.
 */
package app.check

import com.prileza.check.list.domain.room.po.AlarmEntity

object AlarmListenerHolder {
    private fun ignoreAlarms(list: List<AlarmEntity>) {}
    var alarmListener: (List<AlarmEntity>) -> Unit = ::ignoreAlarms
}
