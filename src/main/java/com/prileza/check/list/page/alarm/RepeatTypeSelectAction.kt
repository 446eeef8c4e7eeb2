/*
 * When invoked, emits the rule fixed at construction into the repeat state's channel.
 */
package com.prileza.check.list.page.alarm

import app.alarm.ui.AlarmRepeatTypeState
import app.alarm.ui.RepeatRule

class RepeatTypeSelectAction(
    private val repeatState: AlarmRepeatTypeState,
    private val repeatRule: RepeatRule,
) {
    suspend operator fun invoke() {
        repeatState.repeatChannel.emit(repeatRule)
    }
}
