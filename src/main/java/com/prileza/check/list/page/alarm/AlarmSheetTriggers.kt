package com.prileza.check.list.page.alarm

import app.alarm.ui.AlarmRepeatTypeState

// Closes the detail sheet without a choice.
suspend fun triggerRefreshSuspend(state: AlarmDialogState) = state.events.emit(null)

// Closes the repeat picker, keeping the rule it was opened with.
suspend fun triggerRepeatRefreshSuspend(repeatState: AlarmRepeatTypeState) =
    repeatState.repeatChannel.emit(repeatState.repeatType.value)
