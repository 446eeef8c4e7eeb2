/*
 * Runs the repeat-refresh routine on the given state, just as the picker action does.
 */
package com.prileza.check.list.page.alarm

import app.alarm.ui.AlarmRepeatTypeState

class RepeatTypeResetAction(private val repeatState: AlarmRepeatTypeState) {
    suspend operator fun invoke() {
        triggerRepeatRefreshSuspend(repeatState)
    }
}
