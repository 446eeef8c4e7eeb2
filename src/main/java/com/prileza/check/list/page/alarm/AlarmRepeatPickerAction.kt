/*
 * Suspending wrapper that runs the repeat-refresh routine for the given repeat state.
 */
package com.prileza.check.list.page.alarm

import app.alarm.ui.AlarmRepeatTypeState

class AlarmRepeatPickerAction(private val repeatState: AlarmRepeatTypeState) {
    suspend operator fun invoke() {
        triggerRepeatRefreshSuspend(repeatState)
    }
}
