/*
 * Asks repeatState for a repeat rule, starting from the current one, and stores it; a null answer
 * keeps the existing rule.
 */
package com.prileza.check.list.page.alarm

import app.alarm.ui.AlarmRepeatTypeState

class RefreshStateCoroutine(
    private val repeatState: AlarmRepeatTypeState,
    private val state: AlarmDialogState
) {
    suspend operator fun invoke() {
        val rule = repeatState.request(state.repeatRule.value)
        if (rule != null)
            state.repeatRule.value = rule
    }
}
